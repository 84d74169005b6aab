// Stand-in for Bukkit's FileConfiguration: the top-level keys of config.yml.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) { this.values = values; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
    public int getInt(String path, int def) { return values.get(path) instanceof Number number ? number.intValue() : def; }

    /**
     * Hands back the stored list itself, where Bukkit builds a new list of strings.
     */
    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) { return (List<String>) values.getOrDefault(path, List.of()); }
}
