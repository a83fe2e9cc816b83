// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public final class YamlConfiguration extends ConfigurationSection {

    @SuppressWarnings("unchecked")
    private YamlConfiguration(Object data) {
        super(data instanceof Map ? (Map<String, Object>) withStringKeys(data) : new LinkedHashMap<>(), "");
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        // Bad YAML throws here, where Bukkit logs the error and returns an empty configuration.
        return new YamlConfiguration(new Yaml().load(reader));
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(map));
    }

    private static Object withStringKeys(Object value) {
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(String.valueOf(k), withStringKeys(v)));
            return out;
        }
        return value;
    }
}
