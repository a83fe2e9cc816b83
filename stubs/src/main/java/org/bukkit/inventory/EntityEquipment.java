// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EntityEquipment {

    /**
     * Items and drop chances are only recorded for toString; there are no getters, and no drops
     * happen.
     */
    private final Map<String, Object> slots = new LinkedHashMap<>();

    public void setHelmet(ItemStack item) { slots.put("helmet", item); }
    public void setChestplate(ItemStack item) { slots.put("chestplate", item); }
    public void setLeggings(ItemStack item) { slots.put("leggings", item); }
    public void setBoots(ItemStack item) { slots.put("boots", item); }
    public void setHelmetDropChance(float chance) { slots.put("helmet drop", chance); }
    public void setChestplateDropChance(float chance) { slots.put("chestplate drop", chance); }
    public void setLeggingsDropChance(float chance) { slots.put("leggings drop", chance); }
    public void setBootsDropChance(float chance) { slots.put("boots drop", chance); }
    public void setItemInMainHandDropChance(float chance) { slots.put("main hand drop", chance); }
    public void setItemInOffHandDropChance(float chance) { slots.put("off hand drop", chance); }

    @Override
    public String toString() { return slots.toString(); }
}
