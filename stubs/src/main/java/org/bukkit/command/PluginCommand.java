// Bukkit API stand-in.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // No permission check is made here, unlike Bukkit, which tests the command's permission
        // first.
        if (executor != null && executor.onCommand(sender, this, commandLabel, args)) {
            return true;
        }
        sender.sendMessage(usage.replace("<command>", commandLabel));
        return false;
    }
}
