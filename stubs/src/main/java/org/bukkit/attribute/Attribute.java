// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH, ATTACK_DAMAGE, MOVEMENT_SPEED
}
