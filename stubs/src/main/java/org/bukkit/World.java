// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.inventory.ItemStack;

public final class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public List<Entity> getEntities() { return entities; }
    /**
     * The item lands exactly at the given spot, without the small random offset Bukkit adds.
     */
    public Item dropItemNaturally(Location at, ItemStack item) { return new Item(at, item.clone()); }

    public Block getBlockAt(Location at) {
        return new Block(blocks, (int) Math.floor(at.getX()) + "," + (int) Math.floor(at.getY()) + "," + (int) Math.floor(at.getZ()));
    }

    public Entity spawnEntity(Location at, EntityType type) {
        return type.isAlive() ? new Mob(type, at) : new Entity(type, at);
    }
}
