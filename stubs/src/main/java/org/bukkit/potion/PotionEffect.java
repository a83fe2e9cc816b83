// Bukkit API stand-in.
package org.bukkit.potion;

public final class PotionEffect {

    public static final int INFINITE_DURATION = -1;

    private final PotionEffectType type;
    private final int amplifier;

    /**
     * Drops duration, ambient and particles, which Bukkit keeps.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() { return type + ":" + amplifier; }
}
