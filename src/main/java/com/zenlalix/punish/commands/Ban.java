/*
 * Handles the ban command for senders with npunish.ban. The target must be online. The words after
 * the name are joined into a reason with & colour codes translated. The name gets a permanent
 * entry on the server's name ban list, the player is kicked, the sender is told and the whole
 * server is notified. The plugin reference is used only for the no-permission message.
 */
package com.zenlalix.punish.commands;

import com.zenlalix.punish.Npunish;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Ban implements CommandExecutor {

    private Npunish plugin;

    public Ban(Npunish plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Bans are keyed by player name rather than UUID.
        BanList banList = Bukkit.getBanList(BanList.Type.NAME);
        if (sender.hasPermission("npunish.ban")) {
            // Returning false makes the server show the command's usage text.
            if(args.length < 1){
                return false;
            }
            Player target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Unknown player \"" + args[0] + "\"");
            } else {
                // For args Steve, &cgrief and spawn, removing the name and joining gives "&cgrief
                // spawn", which is then turned into a red "grief spawn". With only a name, the
                // reason is an empty string.
                List<String> list = new LinkedList<String>(Arrays.asList(args));
                list.remove(0);
                String reason = ChatColor.translateAlternateColorCodes('&', String.join(" ", list));
                //Ban player
                banList.addBan(target.getName(), reason, null, sender.getName());
                // The ban, with a null expiry that makes it permanent, is recorded before this
                // kick, so the player cannot rejoin straight away.
                target.kickPlayer(ChatColor.GREEN + "You have been BANNED for the reason" + ChatColor.GRAY + ": " + ChatColor.RESET + reason);
                sender.sendMessage(ChatColor.GREEN + target.getName() + " has been" + ChatColor.ITALIC + " successfully" + ChatColor.GREEN + " banned for the reason: " + reason);
                Bukkit.getServer().broadcastMessage(ChatColor.GREEN + target.getName() + " has been " + ChatColor.ITALIC + ChatColor.RED + "banned " + ChatColor.GREEN + "by " + ChatColor.ITALIC + sender.getName());
            }
            return true;
        } else {
            // The same config key is used for denied unban attempts.
            sender.sendMessage(plugin.getConfig().getString("no-permission-ban"));
            return true;
        }
    }
}
