// Bukkit API stand-in.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH, ATTACK_DAMAGE, MOVEMENT_SPEED
}
