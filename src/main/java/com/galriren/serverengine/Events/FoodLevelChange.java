/*
 * Stops god-mode players from losing hunger: only food changes that lower the level are cancelled,
 * so eating still works.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Commands.God;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class FoodLevelChange implements Listener {
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            int oldFood = player.getFoodLevel();
            int newFood = event.getFoodLevel();

            // Compares the proposed level with the current one, e.g. 20 to 19 is cancelled for a
            // god-mode player while 17 to 20 passes.
            if (newFood < oldFood) {
                if (God.isGodMode(player.getUniqueId())) {
                    event.setCancelled(true);
                }
            }
        }
    }
}
