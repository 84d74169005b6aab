/*
 * Cancels a player's position-targeted interaction with an entity when that player is frozen or,
 * with login-security on, not yet logged in.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class PlayerInteractAtEntity implements Listener {

    private Main pluginMain;

    public PlayerInteractAtEntity(Main main) {
        pluginMain = main;
    }

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        Player player = event.getPlayer();
        // && binds before ||, so a frozen player is blocked even when login-security is off.
        if (pluginMain.isFrozen(player) || (pluginMain.getConfig().getBoolean("login-security")) && !pluginMain.loginManager.isLoggedIn(player)) {
            event.setCancelled(true);
        }
    }

}
