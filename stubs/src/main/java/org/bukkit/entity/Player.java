// Stand-in for the Bukkit API: a player who is online.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    void kickPlayer(String message);
}
