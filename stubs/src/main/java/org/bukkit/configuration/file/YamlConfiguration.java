// Stand-in for the Bukkit API: reads a FileConfiguration from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    /** The file's keys; none when the file is missing or can't be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Map<String, Object> map = new Yaml().load(reader);
        if (map != null) {
            config.values.putAll(map);
        }
        return config;
    }
}
