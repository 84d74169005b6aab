/*
 * When the server finishes loading, logs a hibernation notice and, if nobody is online, saves
 * every world and unloads each of its loaded chunks with saving.
 */
package com.galriren.serverengine.Events;

import com.galriren.serverengine.Main;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;

public class ServerLoad implements Listener {

    private Main plugin;

    public ServerLoad(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onServerLoad(ServerLoadEvent event) {
        plugin.getLogger().info("Server is entering hibernation mode.");
        plugin.getLogger().info("You may safely ignore the Can't keep up message.");
        // Both log lines above are printed whether or not any player is online.
        if (Bukkit.getOnlinePlayers().size() == 0) {
            for (World world : Bukkit.getWorlds()) {
                world.save();
                for (Chunk chunk : world.getLoadedChunks()) {
                    chunk.unload(true);
                }
            }
        }
    }
}
