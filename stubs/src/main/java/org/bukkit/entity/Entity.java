// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {

    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private boolean valid = true;
    private String customName;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        getWorld().getEntities().add(this);
    }

    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean isValid() { return valid; }
    // No riders, and no chunks to save.
    public List<Entity> getPassengers() { return List.of(); }
    public void setPersistent(boolean persistent) { }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public void setCustomName(String name) { customName = name; }
    /**
     * The flag is dropped; toString shows the custom name either way.
     */
    public void setCustomNameVisible(boolean flag) { }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public String toString() {
        return type + (customName == null ? "" : " '" + ChatColor.stripColor(customName) + "'");
    }

    public void remove() {
        valid = false;
        getWorld().getEntities().remove(this);
    }
}
