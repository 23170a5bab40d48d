// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> fields;

    public PluginDescriptionFile(InputStream stream) {
        fields = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(fields.get("name"));
    }

    public String getMain() {
        return String.valueOf(fields.get("main"));
    }

    public String getVersion() {
        return String.valueOf(fields.get("version"));
    }

    /** Each command's name with its properties, such as usage. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) fields.getOrDefault("commands", Map.of());
    }
}
