/*
 * While login-security is on, blocks every command from a player missing from loggedInMap unless
 * it is one of this plugin's own login or register commands; commands that resolve to no plugin
 * command are blocked too.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandPreProcess implements Listener {

    private Main pluginMain;

    public PlayerCommandPreProcess(Main main) {
        pluginMain = main;
    }

    @EventHandler
    public void onPlayerCommandPreProcess(PlayerCommandPreprocessEvent event) {
        // The first space-separated word is the typed label; substring(1) strips the leading
        // slash, and lowercasing makes "/Login pw" resolve to "login".
        String[] commandLabels = event.getMessage().split(" ");
        String commandString = commandLabels[0].substring(1).toLowerCase();
        // Resolving through Bukkit.getPluginCommand lets the check use the registered command's
        // name and owning plugin rather than the raw text.
        PluginCommand pluginCommand = Bukkit.getPluginCommand(commandString);
        if (pluginMain.getConfig().getBoolean("login-security")) {
            if (!pluginMain.loggedInMap.containsKey(event.getPlayer().getUniqueId())) {
                // A null result means no plugin command matches the label, as with a vanilla or
                // unknown command, so the else branch cancels it.
                if (pluginCommand != null) {
                    // Only this plugin's login/register commands are allowed before logging in
                    if (!(pluginCommand.getName().equals("login") ||
                            pluginCommand.getName().equals("log") ||
                            pluginCommand.getName().equals("serverengine:login") ||
                            pluginCommand.getName().equals("serverengine:log") ||
                            pluginCommand.getName().equals("register") ||
                            pluginCommand.getName().equals("reg") ||
                            pluginCommand.getName().equals("serverengine:register") ||
                            pluginCommand.getName().equals("serverengine:reg"))
                            || !(pluginCommand.getPlugin().equals(pluginMain))) {
                        event.setCancelled(true);
                    }
                } else {
                    event.setCancelled(true);
                }
            }
        }
    }
}
