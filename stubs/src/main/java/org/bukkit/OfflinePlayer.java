// Stand-in for the Bukkit API: a player known by name, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    default boolean isBanned() {
        return Bukkit.getBanList(BanList.Type.NAME).isBanned(getName());
    }
}
