// Bukkit API stand-in.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(false, false, 64), STONE(true, true, 64), WATER(false, false, 64),
    DIAMOND(true, false, 64), BREAD(true, false, 64), DIAMOND_SWORD(true, false, 1),
    IRON_HELMET(true, false, 1), IRON_CHESTPLATE(true, false, 1), IRON_LEGGINGS(true, false, 1), IRON_BOOTS(true, false, 1);

    private final boolean item;
    private final boolean solid;
    private final int maxStackSize;

    Material(boolean item, boolean solid, int maxStackSize) {
        this.item = item;
        this.solid = solid;
        this.maxStackSize = maxStackSize;
    }

    /**
     * Unlike Bukkit, spaces in the name are not turned into underscores here, so "diamond sword"
     * gives null.
     */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }

    public boolean isItem() { return item; }
    public boolean isAir() { return this == AIR; }
    public boolean isSolid() { return solid; }
    public int getMaxStackSize() { return maxStackSize; }
}
