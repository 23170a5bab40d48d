package com.zenlalix.punish;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;

/**
 * Starts the stand-in server in the working folder (target/server) on the packaged plug-in jar,
 * as the server's own start does, and keeps what it prints.
 */
public class TestServer {
    public final Server server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public TestServer() throws Exception {
        Files.createDirectories(Path.of("plugins"));
        Files.copy(Path.of(System.getProperty("plugin.jar")), Path.of("plugins/nPunish.jar"), StandardCopyOption.REPLACE_EXISTING);
        server = new Server(new PrintStream(output, true, UTF_8));
        server.start();
    }

    /** Runs console lines and returns what they printed, less the log lines of the version check. */
    public String run(String... lines) {
        int start = output().length();
        for (String line : lines) {
            server.handle(line);
        }
        return output().substring(start).replaceAll("(?m)^\\[nPunish] .*\\R", "");
    }

    /** The text that println prints for these lines. */
    public static String lines(String... lines) {
        return String.join(System.lineSeparator(), lines) + System.lineSeparator();
    }

    public String output() {
        return output.toString(UTF_8);
    }

    /** Waits up to ten seconds for text from another thread. */
    public boolean awaitOutput(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(100);
        }
        return output().contains(text);
    }
}
