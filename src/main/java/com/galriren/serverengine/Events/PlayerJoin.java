/*
 * On join, starts a login timeout and a prompt for players who still need to log in, makes sure
 * the player has an economy account, saves and unloads world chunks when hibernation is enabled,
 * and applies vanish. The timeout task id goes into loginTimeoutTasks so PlayerLeave can cancel
 * it, and loggedInMap decides when the task fires whether to kick. Vanished joiners get no join
 * message, and every vanished player is hidden from a joiner without the bypass permission.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("deprecation")
public class PlayerJoin implements Listener {
    private Main plugin;

    public PlayerJoin(Main main) {
        plugin = main;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (plugin.getConfig().getBoolean("login-security")) {
            if (!plugin.loginManager.isLoggedIn(event.getPlayer())) {
                // Timeout is configured in seconds, converted to ticks
                int loginTimeout = plugin.getConfig().getInt("login-timeout", 60) * 20;

                // The scheduled task's id is stored under the player's UUID; with the default of
                // 60 seconds the task fires 1200 ticks after join.
                plugin.loginTimeoutTasks.put(event.getPlayer().getUniqueId(), new BukkitRunnable() {
                    @Override
                    public void run() {
                        // loggedInMap is read when the task fires, not at join, so logging in any
                        // time before the deadline avoids the kick; a player who is already
                        // offline is not kicked.
                        if (!plugin.loggedInMap.containsKey(event.getPlayer().getUniqueId())) {
                            if (event.getPlayer().isOnline()) {
                                event.getPlayer().kick(Component.text("§cYou didn't logged in time"));
                                this.cancel();
                            } else {
                                this.cancel();
                            }
                        }
                    }
                }.runTaskLater(plugin, loginTimeout).getTaskId());
                // Registered players are blinded and asked to log in; unregistered players only
                // get the register prompt.
                if (plugin.loginManager.isRegistered(event.getPlayer())) {
                    event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, -1, 0));
                    event.getPlayer().sendMessage(ChatColor.RED + "Please login using /login <password>");
                } else {
                    event.getPlayer().sendMessage(ChatColor.GREEN + "Please register using /register <password> <confirm password>");
                }
            }
        }
        Player player = event.getPlayer();
        // Every joining player, logged in or not, gets an economy account if none exists yet.
        if (!plugin.databaseManager.isEconomyRegistered(player.getUniqueId())) {
            plugin.databaseManager.createEconomyAccount(player.getUniqueId());
        }
        // With hibernation enabled, each world is saved and all its loaded chunks are unloaded
        // with saving on every join.
        if (plugin.isHibernationEnabled()) {
            for (World world : Bukkit.getWorlds()) {
                world.save();
                for (Chunk chunk : world.getLoadedChunks()) {
                    chunk.unload(true);
                }
            }
        }
        if (plugin.vanishedPlayers.contains(player)) {
            event.joinMessage(null);
        }

        if (plugin.vanishedPlayers.size() > 0) {
            for (int i = 0; i < plugin.vanishedPlayers.size(); i++) {
                // The bypass permission is checked for each vanished player: holders see everyone,
                // while any other joiner has every vanished player hidden.
                if (!player.hasPermission("serverengine.command.vanish.bypass")) {
                    player.hidePlayer(plugin, plugin.vanishedPlayers.get(i));
                }
            }
        }
    }
}
