/*
 * Refuses a pre-login when a player with exactly the same name is already online, so the existing
 * session keeps playing and the new connection gets a kick message.
 */
package com.galriren.serverengine.Events;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class PlayerLogin implements Listener {

    @EventHandler
    public void onPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        String name = event.getName();
        if (Bukkit.getPlayerExact(name) != null) {
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, Component.text("A session of your username is already playing. Please try again later."));
        } else {
            // Otherwise the result is explicitly set to allowed.
            event.allow();
        }
    }
}
