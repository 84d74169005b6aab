/*
 * Cancels the death event of any player whose UUID God reports as in god mode; deaths of other
 * living entities go through untouched.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Commands.God;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath implements Listener {
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            if (God.isGodMode(player.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }
}
