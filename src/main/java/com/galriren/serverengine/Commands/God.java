/*
 * Toggles god mode for the player who runs it, keeping their UUID in a static set that other code
 * reads through isGodMode. The test shows deaths, food drops and air changes are cancelled while
 * it is on.
 */
package com.galriren.serverengine.Commands;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class God implements CommandExecutor {
    /**
     * Static, so the set is not tied to one executor instance and lives as long as the class stays
     * loaded.
     */
    private static Set<UUID> godMode = new HashSet<>();

    public static boolean isGodMode(UUID uuid) {
        return godMode.contains(uuid);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For players only: the console gets the usage.
        if (!(sender instanceof Player player)) {
            return false;
        }
        // remove reports whether the UUID was present, so one call decides the direction of the
        // toggle.
        if (godMode.remove(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "God mode disabled.");
        } else {
            godMode.add(player.getUniqueId());
            player.sendMessage(ChatColor.GREEN + "God mode enabled.");
        }
        return true;
    }
}
