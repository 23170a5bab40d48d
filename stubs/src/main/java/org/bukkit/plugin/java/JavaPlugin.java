// Stand-in for the Bukkit API: the base class of a plug-in, and the loader that creates one from its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    /** The description of the plug-in being created, so that it is in place before the plug-in's own fields. */
    private static PluginDescriptionFile loading;

    private final PluginDescriptionFile description = loading;
    private final File dataFolder = new File("plugins", description.getName());
    private final Logger logger = Logger.getAnonymousLogger();
    private FileConfiguration config;

    protected JavaPlugin() {
        String prefix = "[" + description.getName() + "] ";
        PrintStream out = Bukkit.getServer().out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println(prefix + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Creates the main class that the jar's plugin.yml names, in a class loader of its own. */
    public static JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            loading = new PluginDescriptionFile(stream);
        }
        return (JavaPlugin) Class.forName(loading.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }

    /** config.yml from the data folder, over the defaults of the config.yml inside the plug-in. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            try (InputStream stream = getClass().getResourceAsStream("/config.yml")) {
                if (stream != null) {
                    config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Writes the plug-in's own config.yml into the data folder unless a config.yml is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream stream = getClass().getResourceAsStream("/config.yml")) {
                dataFolder.mkdirs();
                Files.copy(stream, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
