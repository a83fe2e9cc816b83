// Bukkit API stand-in.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(true, true, 20, 3, 0.23), SKELETON(true, true, 20, 2, 0.25), SPIDER(true, true, 16, 2, 0.3),
    PLAYER(true, false, 20, 1, 0.1), ARROW(false, true, 0, 0, 0), ITEM(false, false, 0, 0, 0);

    private final boolean alive;
    private final boolean spawnable;
    // Base values of max health, attack damage and movement speed.
    final double[] attributes;

    EntityType(boolean alive, boolean spawnable, double... attributes) {
        this.alive = alive;
        this.spawnable = spawnable;
        this.attributes = attributes;
    }

    public boolean isAlive() { return alive; }
    public boolean isSpawnable() { return spawnable; }
}
