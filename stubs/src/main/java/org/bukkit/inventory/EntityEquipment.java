// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EntityEquipment {

    private final Map<String, ItemStack> items = new LinkedHashMap<>();
    private final Map<String, Float> dropChances = new LinkedHashMap<>(Map.of("helmet", 0.085f, "chestplate", 0.085f,
            "leggings", 0.085f, "boots", 0.085f, "mainhand", 0.085f, "offhand", 0.085f));

    public ItemStack getHelmet() {
        return items.get("helmet");
    }

    public void setHelmet(ItemStack item) {
        items.put("helmet", item);
    }

    public void setChestplate(ItemStack item) {
        items.put("chestplate", item);
    }

    public void setLeggings(ItemStack item) {
        items.put("leggings", item);
    }

    public ItemStack getBoots() {
        return items.get("boots");
    }

    public void setBoots(ItemStack item) {
        items.put("boots", item);
    }

    public float getHelmetDropChance() {
        return dropChances.get("helmet");
    }

    public void setHelmetDropChance(float chance) {
        dropChances.put("helmet", chance);
    }

    public void setChestplateDropChance(float chance) {
        dropChances.put("chestplate", chance);
    }

    public void setLeggingsDropChance(float chance) {
        dropChances.put("leggings", chance);
    }

    public void setBootsDropChance(float chance) {
        dropChances.put("boots", chance);
    }

    public void setItemInMainHandDropChance(float chance) {
        dropChances.put("mainhand", chance);
    }

    public void setItemInOffHandDropChance(float chance) {
        dropChances.put("offhand", chance);
    }

    @Override
    public String toString() {
        return items + " drop " + dropChances;
    }
}
