/*
 * Stops a player from placing blocks while frozen or, with login-security enabled, before they
 * have logged in.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlace implements Listener {

    private Main pluginMain;

    public BlockPlace(Main main) {
        pluginMain = main;
    }

    @EventHandler

    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        // && groups before ||, so the frozen check alone is enough to cancel, whatever the config
        // says.
        if (pluginMain.isFrozen(player) || (pluginMain.getConfig().getBoolean("login-security")) && !pluginMain.loginManager.isLoggedIn(player)) {
            event.setCancelled(true);
        }
    }
}
