// Bukkit API stand-in.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> map;
    private final String path;

    protected ConfigurationSection(Map<String, Object> map, String path) {
        this.map = map;
        this.path = path;
    }

    public String getCurrentPath() { return path; }
    public String getName() { return path.substring(path.lastIndexOf('.') + 1); }
    /**
     * The deep flag is ignored: only this section's own keys come back, where Bukkit with true
     * also lists the nested paths.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public Object get(String path) {
        Object value = map;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> m ? m.get(part) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> target = map;
        for (int i = 0; i < parts.length - 1; i++) {
            target = (Map<String, Object>) target.computeIfAbsent(parts[i], k -> new LinkedHashMap<>());
        }
        // Setting null stores a null entry instead of removing the key as Bukkit does.
        target.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m
                ? new ConfigurationSection((Map<String, Object>) m, this.path.isEmpty() ? path : this.path + "." + path)
                : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public List<String> getStringList(String path) {
        return list(path).stream().filter(o -> o != null && !(o instanceof Map || o instanceof List)).map(String::valueOf).toList();
    }

    public List<Map<?, ?>> getMapList(String path) {
        return list(path).stream().filter(o -> o instanceof Map).<Map<?, ?>>map(o -> (Map<?, ?>) o).toList();
    }

    private List<?> list(String path) {
        return get(path) instanceof List<?> list ? list : List.of();
    }
}
