// Bukkit API stand-in.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String text;

    /**
     * The key's characters are not checked here, where Bukkit throws on invalid ones.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT) + ":" + key);
    }

    private NamespacedKey(String text) {
        this.text = text;
    }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft:" + key); }

    @Override
    public boolean equals(Object other) { return other instanceof NamespacedKey k && text.equals(k.text); }

    @Override
    public int hashCode() { return text.hashCode(); }

    @Override
    public String toString() { return text; }
}
