/*
 * Toggles whether the calling player is hidden from other online players, tracking vanished Player
 * objects in the plugin's shared vanishedPlayers list. Hiding and showing go through Bukkit's
 * per-viewer visibility calls, with this plugin as owner.
 */
package com.galriren.serverengine.Commands;

import com.galriren.serverengine.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Vanish implements CommandExecutor {

    private Main pluginMain;

    public Vanish(Main main) {
        pluginMain = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For players only: the console gets the usage.
        if (!(sender instanceof Player player)) {
            return false;
        }
        // List.remove reports whether the player was listed, so one call both tests and ends the
        // vanish.
        if (pluginMain.vanishedPlayers.remove(player)) {
            // Every online player is shown the player again, including bypass holders, who were
            // never hidden.
            for (Player online : Bukkit.getOnlinePlayers()) {
                online.showPlayer(pluginMain, player);
            }
            player.sendMessage(ChatColor.GREEN + "You are visible again.");
        } else {
            pluginMain.vanishedPlayers.add(player);
            // Players with the bypass permission still see vanished players.
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (!online.hasPermission("serverengine.command.vanish.bypass")) {
                    online.hidePlayer(pluginMain, player);
                }
            }
            player.sendMessage(ChatColor.GREEN + "You have vanished.");
        }
        return true;
    }
}
