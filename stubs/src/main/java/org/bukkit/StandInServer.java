// Stand-in for the Minecraft server: loads the plugin and lets typed lines act as players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

    public final JavaPlugin plugin;
    public final World world = new World("world");

    @SuppressWarnings("unchecked")
    public StandInServer(File dataFolder) throws ReflectiveOperationException {
        Bukkit.dispatchedCommands.clear();
        Bukkit.players.clear();
        Bukkit.bars.clear();
        Bukkit.scheduler = new BukkitScheduler();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.worlds.put(world.getName(), world);
        // Unlike the server, which reads plugin.yml from each plugin jar, this reads it from the
        // classpath and uses only main, name and each command's usage.
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        Map<String, PluginCommand> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) ->
                commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getConstructor().newInstance();
        plugin.init((String) description.get("name"), dataFolder, commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        StandInServer server = new StandInServer(new File("target/server/plugins/Arena"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.plugin.onDisable();
    }

    // The player NAME, made on first mention.
    public Player player(String name) {
        return Bukkit.players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseGet(() -> {
            Player player = new Player(name, new Location(world, 0.5, 64, 0.5, 0, 0));
            Bukkit.players.put(player.getUniqueId(), player);
            return player;
        });
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (line.isBlank() || w[0].startsWith("#") ? "#" : w[0]) {
            case "#" -> { }
            case "op" -> player(w[1]).setOp(true);
            case "tp" -> player(w[1]).teleport(new Location(world, Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
            case "wait" -> {
                for (int tick = 0; tick < 20 * Integer.parseInt(w[1]); tick++) {
                    Bukkit.scheduler.tick();
                }
            }
            case "kill" -> {
                int left = Integer.parseInt(w[1]);
                for (Entity entity : List.copyOf(world.getEntities())) {
                    if (left > 0 && entity instanceof LivingEntity living && !(entity instanceof Player)) {
                        left--;
                        living.setHealth(0);
                        // The death event carries no drops or experience as it does on the server,
                        // and the entity is removed right after the handlers return.
                        Bukkit.pluginManager.callEvent(new EntityDeathEvent(living));
                        living.remove();
                    }
                }
            }
            case "quit" -> {
                Player player = player(w[1]);
                Bukkit.pluginManager.callEvent(new PlayerQuitEvent(player));
                player.remove();
                Bukkit.players.remove(player.getUniqueId());
            }
            case "look" -> look();
            default -> {
                PluginCommand command = w.length > 1 && w[1].startsWith("/") ? plugin.getCommand(w[1].substring(1)) : null;
                if (command == null) {
                    System.out.println("Unbekannte Eingabe: " + line);
                } else {
                    command.execute(player(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
                }
            }
        }
    }

    private void look() {
        world.getEntities().forEach(entity -> System.out.println("  " + entity));
        Bukkit.bars.stream().filter(bar -> !bar.getPlayers().isEmpty()).forEach(bar -> System.out.println("  Bossbar " + bar));
    }
}
