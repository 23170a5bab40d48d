package com.zenlalix.punish.commands;

import com.zenlalix.punish.Npunish;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /unban. Removes the named player from the name ban list and replies with the configured
 * text.
 */
public class UnBan implements CommandExecutor {

    private Npunish plugin;

    public UnBan(Npunish plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        BanList banList = Bukkit.getBanList(BanList.Type.NAME);
        if (sender.hasPermission("npunish.unban")) {
            // An empty argument list gets a message and returns true, so Bukkit does not also
            // print the usage text.
            if(args.length == 0){
                sender.sendMessage(ChatColor.RED + "INVALID USAGE /unban <name>");
                return true;
            }
            // A banned player is never online, so the name is looked up as an offline player.
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);

            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Unknown player \"" + args[0] + "\"");
            } else {

                if (target.isBanned()) {
                    // The pardon uses the player's name as the server knows it rather than the
                    // typed argument.
                    banList.pardon(target.getName());
                }
                //UnBan player
                String unban = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("unban-command"));
                sender.sendMessage(unban);
            }
            return true;
        } else {
            sender.sendMessage(plugin.getConfig().getString("no-permission-ban"));
            return true;
        }
    }
}
