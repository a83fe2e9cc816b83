/*
 * Tests of WaveSpawner: a wave spread over two spawn points with a mode's multipliers, tagged with
 * its session and aimed at the nearest player.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

final class WaveSpawnerTest {

    /** Mobs drehen ueber die Punkte, tragen die Session, Stufe und Modus; unbekannte Typen fallen weg. */
    @Test
    void spawnTagsScalesAndTargetsNearestPlayer() {
        World world = new World("world");
        // Solid ground around both points puts every mob exactly on its point.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                new Location(world, x, 64, z, 0, 0).getBlock().setType(Material.STONE);
                new Location(world, 20 + x, 64, z, 0, 0).getBlock().setType(Material.STONE);
            }
        }
        List<Location> spawns = List.of(new Location(world, 0.5, 64, 0.5, 0, 0), new Location(world, 20.5, 64, 0.5, 0, 0));
        Player near0 = new Player("p1", new Location(world, 3, 64, 0, 0, 0));
        Player near1 = new Player("p2", new Location(world, 17, 64, 0, 0, 0));
        Map<String, Integer> mobs = new LinkedHashMap<>();
        mobs.put("arrow", 1);
        mobs.put("zombie", 2);
        mobs.put("player", 1);
        mobs.put("Minecraft:Skeleton", 1);
        mobs.put("nonsense", 1);
        ArenaLogic.Tier tier = new ArenaLogic.Tier("elite", "&cElite", 1.5, 2, 1.2, "iron", List.of("speed:1", "glow"), "RED");
        ArenaLogic.Mode mode = new ArenaLogic.Mode("hard", "", 2, 1.5, 1, "");
        WaveSpawner spawner = new WaveSpawner(NamespacedKey.minecraft("session"), Logger.getLogger("WaveSpawnerTest"));

        List<UUID> ids = spawner.spawn("abc", new ArenaLogic.Wave(1, "elite", mobs, null), tier, mode, spawns,
                List.of(near0, near1));

        List<Mob> spawned = new ArrayList<>();
        for (Entity entity : world.getEntities()) {
            if (entity instanceof Mob mob) {
                spawned.add(mob);
            }
        }
        assertEquals(spawned.stream().map(Entity::getUniqueId).toList(), ids);
        assertEquals(List.of(EntityType.ZOMBIE, EntityType.ZOMBIE, EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SKELETON),
                spawned.stream().map(Entity::getType).toList());
        for (int i = 0; i < spawned.size(); i++) {
            Mob mob = spawned.get(i);
            assertEquals(spawns.get(i % 2).getX(), mob.getLocation().getX());
            assertEquals(i % 2 == 0 ? near0 : near1, mob.getTarget());
            assertEquals("abc", spawner.sessionOf(mob));
        }
        Mob zombie = spawned.get(0);
        assertEquals(60, zombie.getHealth(), 1e-9);
        assertEquals(60, zombie.getAttribute(Attribute.MAX_HEALTH).getValue(), 1e-9);
        assertEquals(12, zombie.getAttribute(Attribute.ATTACK_DAMAGE).getValue(), 1e-9);
        assertEquals(0.276, zombie.getAttribute(Attribute.MOVEMENT_SPEED).getValue(), 1e-9);
        assertEquals(Material.IRON_HELMET, zombie.getEquipment().getHelmet().getType());
        assertEquals(Material.IRON_BOOTS, zombie.getEquipment().getBoots().getType());
        assertEquals(0f, zombie.getEquipment().getHelmetDropChance());
        assertEquals(PotionEffectType.SPEED, zombie.getActivePotionEffects().get(0).getType());
        assertEquals(1, zombie.getActivePotionEffects().get(0).getAmplifier());
        assertEquals(1, zombie.getActivePotionEffects().size());
        assertEquals(RewardGiver.color("&cElite Zombie"), zombie.getCustomName());
        assertNull(spawner.sessionOf(near0));
    }
}
