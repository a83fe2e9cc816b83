// Bukkit API stand-in.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;

public enum Enchantment {
    SHARPNESS, UNBREAKING;

    public static Enchantment getByKey(NamespacedKey key) { return Registry.byKey(Enchantment.class, key); }
}
