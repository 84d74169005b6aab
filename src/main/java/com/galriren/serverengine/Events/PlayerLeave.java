/*
 * On quit, cancels and forgets the player's pending login timeout, clears their logged-in entry so
 * the next join needs a fresh login, hibernates the worlds if they were the last player, and for
 * vanished players suppresses the quit message and reverses the hiding done at join.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeave implements Listener {
    Main plugin;

    public PlayerLeave(Main main) {
        plugin = main;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        if (plugin.loginTimeoutTasks.containsKey(player.getUniqueId())) {
            // Cancelling by the stored task id stops the timeout from firing after the player has
            // gone, and removing the entry keeps the map limited to current sessions.
            Bukkit.getScheduler().cancelTask(plugin.loginTimeoutTasks.get(player.getUniqueId()));
            plugin.loginTimeoutTasks.remove(player.getUniqueId());
        }
        if (plugin.loggedInMap.containsKey(player.getUniqueId())) {
            plugin.loggedInMap.remove(player.getUniqueId());
        }
        // The quitting player still counts as online here, so when the count reads one, every world
        // is saved and its loaded chunks unloaded with saving.
        if (plugin.isHibernationEnabled() && Bukkit.getOnlinePlayers().size() == 1) {
            for (World world : Bukkit.getWorlds()) {
                world.save();
                for (Chunk chunk : world.getLoadedChunks()) {
                    chunk.unload(true);
                }
            }
        }
        if (plugin.vanishedPlayers.contains(player)) {
            event.quitMessage(null);
        }
        if (plugin.vanishedPlayers.size() > 0) {
            for (int i = 0; i < plugin.vanishedPlayers.size(); i++) {
                // Each vanished player is shown again to the leaving player, matching the
                // hidePlayer calls made at join.
                player.showPlayer(plugin, plugin.vanishedPlayers.get(i));
            }
        }
    }
}
