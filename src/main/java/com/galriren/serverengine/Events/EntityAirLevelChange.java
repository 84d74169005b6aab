/*
 * Keeps a god-mode player's air level fixed by cancelling every air change for a player whose UUID
 * God reports as in god mode.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Commands.God;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityAirChangeEvent;

public class EntityAirLevelChange implements Listener {

    @EventHandler
    public void onEntityAirLevelChange(EntityAirChangeEvent event) {
        Entity entity = event.getEntity();
        // Non-player entities are never affected; for a god-mode player the change is cancelled
        // whether air is dropping or refilling.
        if (entity instanceof Player player) {
            if (God.isGodMode(player.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }
}
