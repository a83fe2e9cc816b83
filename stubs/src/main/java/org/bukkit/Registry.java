// Bukkit API stand-in.
package org.bukkit;

import java.util.Locale;

import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffectType;

public interface Registry<T> {

    Registry<EntityType> ENTITY_TYPE = key -> byKey(EntityType.class, key);
    Registry<PotionEffectType> EFFECT = key -> byKey(PotionEffectType.class, key);

    T get(NamespacedKey key);

    static <E extends Enum<E>> E byKey(Class<E> type, NamespacedKey key) {
        for (E value : type.getEnumConstants()) {
            if (NamespacedKey.minecraft(value.name().toLowerCase(Locale.ROOT)).equals(key)) {
                return value;
            }
        }
        return null;
    }
}
