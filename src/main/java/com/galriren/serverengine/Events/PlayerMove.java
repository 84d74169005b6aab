/*
 * Holds frozen players, and under login-security players who have not logged in, in place by
 * cancelling their moves, and aborts a pending random teleport as soon as the player changes
 * position.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Commands.RandomTP;
import com.galriren.serverengine.Main;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerMove implements Listener {
    private Main pluginMain;

    public PlayerMove(Main main) {
        pluginMain = main;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (pluginMain.isFrozen(player) || (pluginMain.getConfig().getBoolean("login-security")) && !pluginMain.loginManager.isLoggedIn(player)) {
            event.setCancelled(true);
        }
        
        // A non-null task from RandomTP means a random teleport is pending for this player; this
        // check runs even if the move was cancelled above.
        BukkitRunnable rtp = RandomTP.getActiveTask(player.getUniqueId());
        if (rtp != null) {
            Location from = event.getFrom();
            Location to = event.getTo();

            // Only x, y or z changes count: turning the head alters just yaw and pitch and keeps
            // the teleport, while a one-block step cancels it.
            if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
                rtp.cancel();
                // The task is cancelled and then removed from RandomTP's record, so a later move
                // finds no task and shows the title only once.
                RandomTP.remove(player.getUniqueId());
                player.showTitle(Title.title(Component.text("§cYou moved. Teleportation cancelled."), Component.empty()));
            }
        }
    }
}
