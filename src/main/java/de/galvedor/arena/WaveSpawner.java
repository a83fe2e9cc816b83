/*
 * Spawns the mobs of one wave and links them to a session. Counts come from ArenaLogic.mobs, and
 * type names are resolved by `type`. Mobs are spread over the spawn points in turn with a small
 * random offset. Each entity gets the session id under `tag` in its PersistentDataContainer,
 * receives the tier's stats, armor, effects and name through `prepare`, and is aimed at the
 * nearest player. `sessionOf` reads the tag back, and the returned UUIDs let the session count its
 * mobs.
 */
package de.galvedor.arena;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Spawnt die Mobs einer Welle und markiert sie ueber den PersistentDataContainer
 * mit der Session.
 */
final class WaveSpawner {

    private final NamespacedKey tag;
    private final Logger log;

    WaveSpawner(NamespacedKey tag, Logger log) {
        this.tag = tag;
        this.log = log;
    }

    NamespacedKey tag() {
        return tag;
    }

    /** Session-Id eines markierten Mobs, sonst {@code null}. */
    String sessionOf(Entity entity) {
        // Null for a null entity or for one that has no string under `tag`.
        return entity == null ? null : entity.getPersistentDataContainer().get(tag, PersistentDataType.STRING);
    }

    /** Mob-Typen als String, damit die Config ohne NamespacedKeys auskommt. */
    static EntityType type(String id) {
        // Example: " Minecraft:Zombie" becomes the key "zombie". Unknown, non-living and
        // non-spawnable types, and players, resolve to null.
        String key = id.trim().toLowerCase(Locale.ROOT).replace("minecraft:", "");
        EntityType type = Registry.ENTITY_TYPE.get(NamespacedKey.minecraft(key));
        // Nur lebende, spawnbare Typen; Spieler nie.
        return type != null && type.isAlive() && type.isSpawnable() && type != EntityType.PLAYER
                ? type : null;
    }

    /** Spawnt eine Welle. Gibt die UUIDs zurueck, damit die Session sie zaehlen kann. */
    List<UUID> spawn(String sessionId, ArenaLogic.Wave wave, ArenaLogic.Tier tier,
                     ArenaLogic.Mode mode, List<Location> spawns, List<Player> targetable) {
        List<UUID> out = new ArrayList<>();
        // Without spawn points nothing is spawned and the list is empty.
        if (spawns.isEmpty()) {
            return out;
        }
        // `i` keeps counting across all mob types, so the points rotate without restarting. With 3
        // points, 2 zombies and then 2 skeletons use points 0, 1, 2, 0.
        int i = 0;
        for (var entry : ArenaLogic.mobs(wave, mode).entrySet()) {
            EntityType type = type(entry.getKey());
            if (type == null) {
                log.warning("Welle " + wave.number() + ": unbekannter oder nicht spawnbarer Mob '" + entry.getKey() + "', wird uebersprungen.");
                continue;
            }
            for (int n = 0; n < entry.getValue(); n++) {
                Location at = spawns.get(i++ % spawns.size()).clone();
                // Shifts by up to 1.5 blocks on x and z; the height is unchanged.
                at.add(ThreadLocalRandom.current().nextDouble(-1.5, 1.5), 0,
                        ThreadLocalRandom.current().nextDouble(-1.5, 1.5));
                if (at.getBlock().getType().isSolid()) {
                    // `i` was already incremented, so `i - 1` is the point just used. A solid
                    // target block means the mob spawns exactly on that point instead.
                    at = spawns.get((i - 1) % spawns.size()).clone();
                }
                Entity spawned = at.getWorld().spawnEntity(at, type);
                // An invalid entity is skipped and is not counted in the result.
                if (!spawned.isValid()) {
                    continue;
                }
                // Mitgespawnte Reiter entfernen, sie blieben sonst ohne Session-Markierung.
                for (Entity passenger : new ArrayList<>(spawned.getPassengers())) {
                    passenger.remove();
                }
                spawned.getPersistentDataContainer().set(tag, PersistentDataType.STRING, sessionId);
                // Not persistent, so the mob is not saved with its chunk.
                spawned.setPersistent(false);
                if (spawned instanceof LivingEntity living) {
                    prepare(living, tier, mode);
                }
                if (spawned instanceof Mob mob && !targetable.isEmpty()) {
                    // `nearest` returns null when no listed player is in the same world.
                    mob.setTarget(nearest(at, targetable));
                }
                out.add(spawned.getUniqueId());
            }
        }
        return out;
    }

    private void prepare(LivingEntity entity, ArenaLogic.Tier tier, ArenaLogic.Mode mode) {
        // Kein Despawn waehrend der Welle.
        entity.setRemoveWhenFarAway(false);
        entity.setCanPickupItems(false);
        // Max health is scaled first and current health is then set to the new maximum. Example:
        // base 20, tier health 1.5 and a mode multiplier of 2 give strength 3, so 60 health.
        scale(entity, Attribute.MAX_HEALTH, ArenaLogic.strength(tier.health(), mode));
        AttributeInstance health = entity.getAttribute(Attribute.MAX_HEALTH);
        if (health != null) {
            entity.setHealth(Math.max(1, health.getValue()));
        }
        scale(entity, Attribute.ATTACK_DAMAGE, ArenaLogic.strength(tier.damage(), mode));
        // Speed uses only the tier value, floored at 0.1, and ignores the mode.
        scale(entity, Attribute.MOVEMENT_SPEED, Math.max(0.1, tier.speed()));
        EntityEquipment equipment = entity.getEquipment();
        if (equipment != null) {
            if (tier.armor() != null && !tier.armor().isBlank()) {
                // Example: armor "iron" gives IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS and
                // IRON_BOOTS.
                String prefix = tier.armor().trim().toUpperCase(Locale.ROOT);
                equipment.setHelmet(item(prefix + "_HELMET"));
                equipment.setChestplate(item(prefix + "_CHESTPLATE"));
                equipment.setLeggings(item(prefix + "_LEGGINGS"));
                equipment.setBoots(item(prefix + "_BOOTS"));
            }
            // Drop chances are set to 0 for every slot, including gear the mob spawned with.
            equipment.setHelmetDropChance(0);
            equipment.setChestplateDropChance(0);
            equipment.setLeggingsDropChance(0);
            equipment.setBootsDropChance(0);
            equipment.setItemInMainHandDropChance(0);
            equipment.setItemInOffHandDropChance(0);
        }
        for (String effect : tier.effects()) {
            // Example: "speed:1" gives Speed with amplifier 1, lasting indefinitely, not ambient
            // and without particles. A missing or unparsable amplifier is 0, and negative
            // amplifiers are raised to 0.
            String[] parts = effect.split(":");
            PotionEffectType type = Registry.EFFECT.get(
                    NamespacedKey.minecraft(parts[0].trim().toLowerCase(Locale.ROOT)));
            if (type == null) {
                log.warning("Stufe " + tier.name() + ": unbekannter Effekt '" + parts[0] + "'.");
                continue;
            }
            int amplifier = 0;
            if (parts.length > 1) {
                try {
                    amplifier = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    // Verstaerkung bleibt 0
                }
            }
            entity.addPotionEffect(new PotionEffect(type, PotionEffect.INFINITE_DURATION,
                    Math.max(0, amplifier), false, false));
        }
        if (tier.display() != null && !tier.display().isBlank()) {
            // Example: display "&cElite" on a ZOMBIE gives a red "Elite Zombie". The name is not
            // set to always visible.
            entity.setCustomName(RewardGiver.color(tier.display() + " " + RewardGiver.pretty(entity.getType().name())));
            entity.setCustomNameVisible(false);
        }
    }

    private static void scale(LivingEntity entity, Attribute attribute, double factor) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            // Multiplies the attribute's current base value by the factor.
            instance.setBaseValue(instance.getBaseValue() * factor);
        }
    }

    private static ItemStack item(String material) {
        Material m = Material.matchMaterial(material);
        // Null for names that do not resolve to a material.
        return m == null ? null : new ItemStack(m);
    }

    /**
     * Picks the player with the smallest squared distance, skipping players in other worlds, whose
     * distance cannot be measured. Returns null if no player is left.
     */
    private static Player nearest(Location at, List<Player> players) {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player player : players) {
            if (!player.getWorld().equals(at.getWorld())) {
                continue;
            }
            double dist = player.getLocation().distanceSquared(at);
            if (dist < bestDist) {
                bestDist = dist;
                best = player;
            }
        }
        return best;
    }
}
