package com.zenlalix.punish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenlalix.punish.commands.Ban;
import com.zenlalix.punish.commands.Kick;
import com.zenlalix.punish.commands.UnBan;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class NpunishTest {

    @Test
    void enableWritesTheConfigFilesAndSetsTheCommands() throws Exception {
        TestServer test = new TestServer();

        FileConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/nPunish/config.yml"));
        // The file is read with no defaults behind it, so each of these keys must really be
        // written to disk, not only sit in the plug-in's bundled config.yml.
        for (String key : List.of("MySQL", "Host", "Port", "Database", "Username", "Password", "Table", "no-permission-message",
                "no-permission-kick", "no-permission-ban", "exempt-message", "default-kick-reason", "unban-command")) {
            assertNotNull(config.getString(key), key);
        }
        assertEquals("[nPunish]", YamlConfiguration.loadConfiguration(new File("plugins/nPunish/messages.yml")).getString("prefix"));
        // The commands exist because the server registers them from plugin.yml; the executors are
        // there only if enabling set them.
        assertInstanceOf(Kick.class, test.server.getPluginCommand("kick").getExecutor());
        assertInstanceOf(Ban.class, test.server.getPluginCommand("ban").getExecutor());
        assertInstanceOf(UnBan.class, test.server.getPluginCommand("unban").getExecutor());
        assertTrue(test.output().contains("Step 10/10"));
    }

    /** The update API's answer is compared with plugin.yml's version; a failed check is only logged. */
    @Test
    void versionCheckAsksTheUpdateApi() throws Exception {
        // A one-element array lets the handler see a value changed after it was created; while it
        // holds null, the API answers with the plug-in's own version.
        String[] answer = new String[1];
        HttpServer api = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        api.createContext("/", exchange -> {
            String version = answer[0] != null ? answer[0] : Npunish.plugin.getDescription().getVersion();
            // Only a request ending in resource=86155 gets the version; any other gets an empty
            // body, so the update checker finds no line, never calls its consumer and none of the
            // awaited messages appears.
            byte[] body = (exchange.getRequestURI().toString().endsWith("resource=86155") ? version : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        String url = System.getProperty("npunish.update-url");
        System.setProperty("npunish.update-url", "http://localhost:" + api.getAddress().getPort() + "/update.php?resource=");
        try {
            // The check runs on its own thread, so the output is polled rather than read right
            // after the start.
            assertTrue(new TestServer().awaitOutput("INFO: You are on the latest version"));
            answer[0] = "2.0";
            assertTrue(new TestServer().awaitOutput("WARNING: Update 2.0 available"));
            // With the API down the next connection fails, and the update checker logs that
            // failure as a warning instead of calling its consumer.
            api.stop(0);
            assertTrue(new TestServer().awaitOutput("WARNING: Cannot look for updates"));
        } finally {
            api.stop(0);
            System.setProperty("npunish.update-url", url);
        }
    }
}
