/*
 * Tests of WaveSpawner: a wave spread over two points with a mode's multipliers, tagged with its
 * session and aimed at the nearest player; unknown and lifeless types are skipped.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

final class WaveSpawnerTest {

    @Test
    void spawnRotatesTagsScalesAndTargets() {
        World world = new World("world");
        // Solid ground: every mob stands exactly on its point.
        for (int x = -1; x <= 21; x++) {
            for (int z = -1; z <= 1; z++) {
                new Location(world, x, 64, z, 0, 0).getBlock().setType(Material.STONE);
            }
        }
        List<Location> spawns = List.of(new Location(world, 0.5, 64, 0.5, 0, 0), new Location(world, 20.5, 64, 0.5, 0, 0));
        List<Player> players = List.of(new Player("p1", new Location(world, 3, 64, 0, 0, 0)),
                new Player("p2", new Location(world, 17, 64, 0, 0, 0)));
        // arrow and player are not mobs and nonsense names no type, so all three are skipped,
        // which is why the unordered Map.of part may come first; zombie and the namespaced
        // Skeleton follow in insertion order.
        Map<String, Integer> mobs = new LinkedHashMap<>(Map.of("arrow", 1, "player", 1, "nonsense", 1));
        mobs.put("zombie", 2);
        mobs.put("Minecraft:Skeleton", 1);
        ArenaLogic.Tier tier = new ArenaLogic.Tier("elite", "&cElite", 1.5, 2, 1.2, "iron", List.of("speed:1", "glow"), "RED");
        WaveSpawner spawner = new WaveSpawner(NamespacedKey.minecraft("session"), Logger.getLogger("test"));

        // The 1.5 count multiplier makes 2 zombies into 3 and 1 skeleton into 2, five mobs in all.
        List<?> ids = spawner.spawn("abc", new ArenaLogic.Wave(1, "elite", mobs, null), tier,
                new ArenaLogic.Mode("hard", "", 2, 1.5, 1, ""), spawns, players);

        List<Mob> spawned = world.getEntities().stream().filter(e -> e instanceof Mob).map(e -> (Mob) e).toList();
        assertEquals(5, ids.size());
        // Mobs alternate between the two points and each targets the nearer player: p1 at x 3 for
        // the point at 0.5, p2 at x 17 for the point at 20.5.
        for (int i = 0; i < 5; i++) {
            assertEquals(ids.get(i), spawned.get(i).getUniqueId());
            assertEquals(i < 3 ? "ZOMBIE" : "SKELETON", spawned.get(i).getType().name());
            assertEquals(spawns.get(i % 2).getX(), spawned.get(i).getLocation().getX());
            assertEquals(players.get(i % 2), spawned.get(i).getTarget());
            assertEquals("abc", spawner.sessionOf(spawned.get(i)));
        }
        String zombie = spawned.get(0).toString();
        // 20 base health × tier 1.5 × mode 2 = 60; full iron armour is worn, the off-hand drop
        // chance is 0, and only SPEED:1 appears as an effect.
        assertTrue(zombie.startsWith("ZOMBIE 'Elite Zombie' 60.0/60.0 {helmet=1x IRON_HELMET, ") && zombie.contains("boots=1x IRON_BOOTS")
                && zombie.endsWith("off hand drop=0.0} [SPEED:1]"), zombie);
    }
}
