package com.zenlalix.punish.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's update API for the newest version of a resource. The system property
 * npunish.update-url, when set, replaces the API's address up to the resource id.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the first line of the answer to consumer, off the main thread. A failure is logged
     * and consumer is not called.
     */
    public void getVersion(final Consumer<String> consumer) {
        String url = System.getProperty("npunish.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
        new Thread(() -> {
            try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream)) {
                if (scanner.hasNextLine()) {
                    consumer.accept(scanner.nextLine());
                }
            } catch (IOException exception) {
                plugin.getLogger().warning("Cannot look for updates: " + exception);
            }
        }).start();
    }
}
