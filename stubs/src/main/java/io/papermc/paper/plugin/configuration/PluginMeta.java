// Stand-in for Paper's PluginMeta: what a plug-in's plugin.yml says.
package io.papermc.paper.plugin.configuration;

import java.util.*;

public class PluginMeta {
    private final Map<String, Object> yaml;

    public PluginMeta(Map<String, Object> yaml) { this.yaml = yaml; }
    public String getName() { return (String) yaml.get("name"); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMainClass() { return (String) yaml.get("main"); }

    /**
     * Reads only the author key and throws when it is missing, unlike Bukkit, which also reads
     * authors.
     */
    public List<String> getAuthors() { return List.of((String) yaml.get("author")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
