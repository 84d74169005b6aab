// Stand-in for Bukkit's EntityAirChangeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, this has no setAmount.
 */
public class EntityAirChangeEvent extends Event {
    private final Entity entity;
    private final int amount;

    public EntityAirChangeEvent(Entity entity, int amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public Entity getEntity() { return entity; }
    public int getAmount() { return amount; }
}
