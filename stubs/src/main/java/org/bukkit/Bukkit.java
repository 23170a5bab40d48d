// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Finds an online player by name or its start, ignoring case; null when none is online. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    /** The online player of that name, or else a player known by name alone. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null && player.getName().equalsIgnoreCase(name) ? player : () -> name;
    }

    public static BanList getBanList(BanList.Type type) {
        return server.getBanList(type);
    }
}
