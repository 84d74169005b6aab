/*
 * Cancels a player's interaction with an entity when that player is frozen or, with login-security
 * enabled, has not logged in.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class PlayerInteractEntity implements Listener {

    private Main pluginMain;

    public PlayerInteractEntity(Main main) {
        pluginMain = main;
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        // Because && binds before ||, the frozen check cancels on its own regardless of the
        // login-security setting.
        if (pluginMain.isFrozen(player) || (pluginMain.getConfig().getBoolean("login-security")) && !pluginMain.loginManager.isLoggedIn(player)) {
            event.setCancelled(true);
        }
    }
}
