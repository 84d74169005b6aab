/*
 * Registers PlaceholderAPI placeholders under the plugin's own name, answering "isvanished" from
 * the plugin's vanished set and "balance" from the economy manager. PlaceholderAPI calls
 * onPlaceholderRequest with the text after the identifier.
 */
package com.galriren.serverengine.Manager;

import com.galriren.serverengine.Main;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class PlaceholderManager extends PlaceholderExpansion {
    private Main plugin;

    public PlaceholderManager(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return plugin.getPluginMeta().getName();
    }

    @Override
    public String getAuthor() {
        // Takes the first listed author, so the plugin metadata must list at least one.
        return plugin.getPluginMeta().getAuthors().get(0);
    }

    @Override
    public String getVersion() {
        return plugin.getPluginMeta().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // Parameter names are matched case-insensitively.
        if (params.equalsIgnoreCase("isvanished")) {
            if (plugin.vanishedPlayers.contains(player)) {
                return "true";
            }
            return "false";
        } else if (params.equalsIgnoreCase("balance")) {
            // The balance is rendered with Double.toString, for example "15.0".
            return Double.toString(plugin.economyManager.balance(player));
        }
        // Null tells PlaceholderAPI the parameter is not handled.
        return null;
    }
}
