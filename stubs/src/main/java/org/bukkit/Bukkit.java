// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    public static final List<String> dispatchedCommands = new ArrayList<>();
    static final Map<String, World> worlds = new LinkedHashMap<>();
    static final Map<UUID, Player> players = new LinkedHashMap<>();
    static final List<BossBar> bars = new ArrayList<>();
    static BukkitScheduler scheduler;
    static PluginManager pluginManager;

    private static final CommandSender CONSOLE = message -> System.out.println("[console] " + ChatColor.stripColor(message));

    private Bukkit() {
    }

    public static World getWorld(String name) { return worlds.get(name); }
    public static Player getPlayer(UUID id) { return players.get(id); }
    public static CommandSender getConsoleSender() { return CONSOLE; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static PluginManager getPluginManager() { return pluginManager; }

    public static Entity getEntity(UUID id) {
        return worlds.values().stream().flatMap(w -> w.getEntities().stream())
                .filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    // No other plugin is here to run it: the line is recorded and printed.
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        dispatchedCommands.add(commandLine);
        System.out.println("[console] " + commandLine);
        // Returns false for every line, unlike Bukkit, which returns true when the command is
        // found.
        return false;
    }

    /**
     * The style argument is ignored here, while a Bukkit bar keeps it.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color);
        bars.add(bar);
        return bar;
    }
}
