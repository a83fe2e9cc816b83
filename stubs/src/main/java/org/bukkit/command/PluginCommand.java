// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean handled = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!handled && usage != null) {
            sender.sendMessage(usage.replace("<command>", commandLabel));
        }
        return handled;
    }
}
