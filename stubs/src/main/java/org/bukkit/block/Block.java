// Bukkit API stand-in.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Material;

public final class Block {

    private final Map<String, Material> blocks;
    private final String key;

    public Block(Map<String, Material> blocks, String key) {
        this.blocks = blocks;
        this.key = key;
    }

    /**
     * Every block not set through this map reads as AIR, since there is no terrain.
     */
    public Material getType() { return blocks.getOrDefault(key, Material.AIR); }
    public void setType(Material type) { blocks.put(key, type); }
}
