// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(true, true, 20, 3, 0.23), SKELETON(true, true, 20, 2, 0.25), SPIDER(true, true, 16, 2, 0.3),
    PLAYER(true, false, 20, 1, 0.1), ARROW(false, true, 0, 0, 0), ITEM(false, false, 0, 0, 0);

    private final boolean alive;
    private final boolean spawnable;
    final double health;
    final double damage;
    final double speed;

    EntityType(boolean alive, boolean spawnable, double health, double damage, double speed) {
        this.alive = alive;
        this.spawnable = spawnable;
        this.health = health;
        this.damage = damage;
        this.speed = speed;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return spawnable;
    }
}
