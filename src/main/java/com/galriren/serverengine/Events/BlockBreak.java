/*
 * Cancels block breaking for frozen players and, while login-security is on, for players not yet
 * logged in.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreak implements Listener {

    private Main pluginMain;

    public BlockBreak(Main main) {
        pluginMain = main;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // Because && binds tighter than ||, a frozen player is blocked even with login-security
        // off.
        if (pluginMain.isFrozen(player) || (pluginMain.getConfig().getBoolean("login-security")) && !pluginMain.loginManager.isLoggedIn(player)) {
            event.setCancelled(true);
        }
    }

}
