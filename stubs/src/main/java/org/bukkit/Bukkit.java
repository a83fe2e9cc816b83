// Stand-in for the Minecraft server's Bukkit API.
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

    static final Map<String, World> worlds = new LinkedHashMap<>();
    static final Map<UUID, Player> players = new LinkedHashMap<>();
    static final List<BossBar> bars = new ArrayList<>();
    public static final List<String> dispatchedCommands = new ArrayList<>();
    static BukkitScheduler scheduler = new BukkitScheduler();
    static PluginManager pluginManager = new PluginManager();

    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static Player getPlayer(UUID id) {
        return players.get(id);
    }

    public static Entity getEntity(UUID id) {
        for (World world : worlds.values()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getUniqueId().equals(id)) {
                    return entity;
                }
            }
        }
        return null;
    }

    public static CommandSender getConsoleSender() {
        return CONSOLE;
    }

    // No other plugins stand in this server, so a console command line is only recorded and printed.
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        dispatchedCommands.add(commandLine);
        System.out.println("[console] " + commandLine);
        return false;
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color);
        bars.add(bar);
        return bar;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
