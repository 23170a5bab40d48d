/*
 * Handles the kick command, for players only. A permitted sender names an online target. A target
 * holding either exempt permission is refused. Otherwise the target is kicked with the configured
 * default reason when no words follow the name, or with the joined reason, colour codes
 * translated, when they do. Each successful kick is announced to the sender and broadcast to the
 * server.
 */
package com.zenlalix.punish.commands;

import com.zenlalix.punish.Npunish;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Kick implements CommandExecutor, Listener {

    private Npunish plugin;

    public Kick(Npunish plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders skip everything and reach the final return true
        // with no reply.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (player.hasPermission("npunish.kick")) {

                if(args.length < 1){
                    return false;
                }

                Player target = Bukkit.getPlayer(args[0]);

                if (target == null) {
                    //player does not exist
                    sender.sendMessage(ChatColor.RED + "Player \"" + args[0] + "\"not found");
                } else { // player exists
                    // Built before the branch on args.length, but read only in the with-reason
                    // branch.
                    List<String> list = new LinkedList<>(Arrays.asList(args));
                    list.remove(0);
                    String reason = ChatColor.translateAlternateColorCodes('&', String.join(" ", list));
                    // A length of 1 means only the target name was given.
                    if (args.length == 1) { //No reason
                        if (target.hasPermission("npunish.kick.exempt") || target.hasPermission("npunish.exempt.*")) { //If target is exempt
                            sender.sendMessage(plugin.getConfig().getString("exempt-message"));
                            return true;
                        } else {
                            //Kick Player
                            sender.sendMessage("No reason provided so we used the default kick message!");
                            // The target sees the configured default reason, while the sender's
                            // confirmation below shows fixed text.
                            target.kickPlayer(plugin.getConfig().getString("default-kick-reason"));
                            sender.sendMessage(ChatColor.GREEN + target.getName() + " has been" + ChatColor.ITALIC + " successfully" + ChatColor.GREEN + " kicked for the reason: " + "Breaking the rules");
                            Bukkit.getServer().broadcastMessage(ChatColor.GREEN + target.getName() + " has been " + ChatColor.ITALIC + ChatColor.RED + "kicked " + ChatColor.GREEN + "by " + ChatColor.ITALIC + sender.getName());
                        }
                    }

                    else{ // With a reason
                        if (target.hasPermission("npunish.kick.exempt") || target.hasPermission("npunish.exempt.*")) { //If target is exempt
                            // Here an exempt target makes the sender receive the
                            // no-permission-kick message, not the exempt-message used in the
                            // no-reason branch.
                            sender.sendMessage(plugin.getConfig().getString("no-permission-kick"));
                            return true;
                        }
                        else {
                            target.kickPlayer(ChatColor.GREEN + "You have been kicked for the reason" + ChatColor.GRAY + ": " + ChatColor.RESET + reason); //Added support for &
                            sender.sendMessage(ChatColor.GREEN + target.getName() + " has been" + ChatColor.ITALIC + " successfully" + ChatColor.GREEN + " kicked for the reason: " + reason);
                            Bukkit.getServer().broadcastMessage(ChatColor.GREEN + target.getName() + " has been " + ChatColor.ITALIC + ChatColor.RED + "kicked " + ChatColor.GREEN + "by " + ChatColor.ITALIC + sender.getName());
                            return true;
                        }
                    }
                }
            }
            else{
                player.sendMessage(plugin.getConfig().getString("no-permission-message"));
                return true;
            }
        }
        // Also reached after an unknown-player reply and after a no-reason kick, so the usage text
        // is shown only when no name is given.
        return true;
    }
}
