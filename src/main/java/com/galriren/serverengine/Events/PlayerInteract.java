/*
 * Cancels interactions such as clicking blocks or air by frozen players and, under login-security,
 * by players who have not logged in.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteract implements Listener {

    private Main pluginMain;

    public PlayerInteract(Main main) {
        pluginMain = main;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Being frozen alone is enough to cancel; login state only matters when login-security is
        // set.
        if (pluginMain.isFrozen(player) || (pluginMain.getConfig().getBoolean("login-security")) && !pluginMain.loginManager.isLoggedIn(player)) {
            event.setCancelled(true);
        }
    }
}
