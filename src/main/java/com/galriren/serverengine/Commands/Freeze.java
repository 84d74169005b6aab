/*
 * Toggles whether an online player is frozen by adding or removing their UUID in the plugin's
 * shared frozenPlayers set, and tells both the target and the sender. Other code reads the set
 * through Main.isFrozen; the test shows a frozen player can't place blocks.
 */
package com.galriren.serverengine.Commands;

import com.galriren.serverengine.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Freeze implements CommandExecutor {

    private Main pluginMain;

    public Freeze(Main main) {
        pluginMain = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console may use this too; only the argument count is checked here.
        if (args.length != 1) {
            return false;
        }
        // An offline name gets its own message instead of the usage, so the command still returns
        // true.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online.");
            return true;
        }
        // Set.remove returns true only if the UUID was there, so this one call both tests and
        // unfreezes.
        if (pluginMain.frozenPlayers.remove(target.getUniqueId())) {
            target.sendMessage(ChatColor.GREEN + "You have been unfrozen.");
            sender.sendMessage(ChatColor.GREEN + target.getName() + " has been unfrozen.");
        } else {
            pluginMain.frozenPlayers.add(target.getUniqueId());
            target.sendMessage(ChatColor.RED + "You have been frozen.");
            sender.sendMessage(ChatColor.GREEN + target.getName() + " has been frozen.");
        }
        return true;
    }
}
