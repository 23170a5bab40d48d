// Stand-in for a Bukkit server, run in a server folder: loads plugins/*.jar, enables them, then runs console
// lines until "stop" or the end of input, and disables them. Every message, kick and log line is printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final BanList nameBans = new BanList();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("to CONSOLE: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        new Server(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void run(BufferedReader input) throws Exception {
        start();
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            handle(line.trim());
        }
        stop();
    }

    /** Loads each plugins/*.jar, registers the commands of its plugin.yml and enables it. */
    public void start() throws Exception {
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            JavaPlugin plugin = JavaPlugin.load(jar);
            plugin.getDescription().getCommands().forEach((name, properties) ->
                    commands.put(name, new PluginCommand(String.valueOf(properties.get("usage")))));
            plugins.add(plugin);
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                out.println("Error occurred while enabling " + jar.getName());
                e.printStackTrace(out);
            }
        }
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** One console line: "join NAME [PERMISSION...]", "NAME: /COMMAND [ARGS...]", or a console command. */
    public void handle(String line) {
        String[] words = line.split(" +");
        if (words[0].equals("join") && words.length > 1) {
            String reason = nameBans.getReason(words[1]);
            if (reason != null) {
                out.println(words[1] + " can't join: banned: " + reason);
            } else {
                players.put(words[1].toLowerCase(), new OnlinePlayer(words[1], Arrays.asList(words).subList(2, words.length)));
            }
        } else if (words[0].endsWith(":")) {
            String name = words[0].substring(0, words[0].length() - 1);
            Player player = getPlayer(name);
            if (player == null) {
                out.println(name + " is not online");
            } else {
                dispatch(player, line.substring(words[0].length()).trim());
            }
        } else {
            dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage());
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        return players.keySet().stream().filter(key -> key.startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(String::length)).map(players::get).orElse(null);
    }

    public BanList getBanList(BanList.Type type) {
        // The type is ignored, so every type gets the same name list.
        return nameBans;
    }

    public void broadcastMessage(String message) {
        out.println("broadcast: " + message);
    }

    private class OnlinePlayer implements Player {
        private final String name;
        private final List<String> permissions;

        OnlinePlayer(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only the permissions named on the join line count, matched exactly; unlike Bukkit,
            // no permission defaults from plugin.yml apply.
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            out.println("to " + name + ": " + message);
        }

        @Override
        public void kickPlayer(String message) {
            players.remove(name.toLowerCase());
            out.println(name + " was kicked: " + message);
        }
    }
}
