// Stand-in for Bukkit's Player: one session of a player on the console server, which prints what
// the player is sent.
package org.bukkit.entity;

import static com.galriren.stubs.ConsoleServer.*;

import java.net.InetSocketAddress;
import java.util.*;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.*;

public class Player implements LivingEntity, OfflinePlayer, CommandSender, Audience {
    private final String name;
    private final UUID uniqueId;
    private final Set<Player> hidden = new HashSet<>();
    private final Set<PotionEffectType> effects = new HashSet<>();
    private Location location;
    private int foodLevel = 20;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public boolean isOnline() { return Bukkit.getPlayerExact(name) == this; }
    public boolean isConnected() { return isOnline(); }
    /**
     * Only ops hold any permission, where Bukkit also grants everyone the permissions whose
     * default is true.
     */
    public boolean hasPermission(String permission) { return ops.contains(name.toLowerCase()); }
    public void sendMessage(String message) { print("[to " + name + "] " + message); }
    public void showTitle(Title title) { print("[title to " + name + "] " + text(title.title())); }
    /**
     * A fixed address, not where the player connects from.
     */
    public InetSocketAddress getAddress() { return InetSocketAddress.createUnresolved("localhost", 25565); }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public void kick(Component reason) {
        print(name + " was kicked: " + text(reason));
        quit(this);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        print(name + " got " + effect.getType());
        return effects.add(effect.getType());
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type)) {
            print(name + " lost " + type);
        }
    }

    /**
     * The plugin is ignored, so one showPlayer undoes every hide; Bukkit keeps a player hidden
     * until each hiding plugin shows them.
     */
    public void hidePlayer(JavaPlugin plugin, Player player) {
        if (hidden.add(player)) {
            print(name + " can no longer see " + player.getName());
        }
    }

    public void showPlayer(JavaPlugin plugin, Player player) {
        if (hidden.remove(player)) {
            print(name + " can see " + player.getName() + " again");
        }
    }

    public boolean teleport(Location to) {
        location = to;
        print(name + " is now at " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    // The same player in every session, as its UUID is.
    public boolean equals(Object other) { return other instanceof Player player && player.uniqueId.equals(uniqueId); }
    public int hashCode() { return uniqueId.hashCode(); }
}
