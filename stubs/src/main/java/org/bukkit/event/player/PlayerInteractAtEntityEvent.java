// Stand-in for Bukkit's PlayerInteractAtEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Bukkit's extends PlayerInteractEntityEvent.
 */
public class PlayerInteractAtEntityEvent extends PlayerEvent {
    public PlayerInteractAtEntityEvent(Player player) { super(player); }
}
