package com.zenlalix.punish.utils;

import com.zenlalix.punish.Npunish;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Files in the plugin's data folder: the folder itself, downloaded libraries and one extra YAML
 * file (such as messages.yml) at a time.
 */
public class FileHandler {

    private static File file;
    private static FileConfiguration config;

    public static void foldersetup() {
        Npunish.plugin.getDataFolder().mkdirs();
    }

    /**
     * Downloads url into the data folder as fileName, unless that file is there already.
     */
    public static void libraries(String url, String fileName) throws IOException {
        File library = new File(Npunish.plugin.getDataFolder(), fileName);
        if (!library.exists()) {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, library.toPath());
            }
        }
    }

    /**
     * Opens name.yml in the data folder, creating the file when it is absent.
     */
    public static void setup(String name) {
        file = new File(Npunish.plugin.getDataFolder(), name + ".yml");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    public static void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
