/*
 * Schedules a delayed random teleport for the player who runs it. Each player has at most one
 * pending task, held in the static activeTasks map from scheduling until the task starts. Other
 * code reads the map through getActiveTask and drops entries with remove. The delay in seconds
 * (default 5) and the radius in blocks (default 5000) are read from the config each time the
 * command runs.
 */
package com.galriren.serverengine.Commands;

import com.galriren.serverengine.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RandomTP implements CommandExecutor {
    // Pending teleports by player; PlayerMove cancels one when its player moves.
    private static Map<UUID, BukkitRunnable> activeTasks = new HashMap<>();

    private Main pluginMain;

    public RandomTP(Main main) {
        pluginMain = main;
    }

    /**
     * Gives null when the player has no pending teleport.
     */
    public static BukkitRunnable getActiveTask(UUID uuid) {
        return activeTasks.get(uuid);
    }

    /**
     * Only forgets the task and does not cancel it, so a caller stopping a teleport must also
     * cancel the runnable.
     */
    public static void remove(UUID uuid) {
        activeTasks.remove(uuid);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For players only: the console gets the usage.
        if (!(sender instanceof Player player)) {
            return false;
        }
        // A second request is refused while one is pending, instead of scheduling a second task.
        if (activeTasks.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You are already waiting for a random teleport.");
            return true;
        }
        int delay = pluginMain.getConfig().getInt("randomtp-delay", 5);
        int radius = pluginMain.getConfig().getInt("randomtp-radius", 5000);
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // Removed as the run starts, so the player can ask again right away, even if the
                // teleport below throws.
                activeTasks.remove(player.getUniqueId());
                // A random block within the radius of the world's centre, standing on its highest block.
                World world = player.getWorld();
                // nextInt's upper bound is exclusive, hence radius + 1. With a radius of 10, x and
                // z both range from -10 to 10 inclusive.
                int x = ThreadLocalRandom.current().nextInt(-radius, radius + 1);
                int z = ThreadLocalRandom.current().nextInt(-radius, radius + 1);
                // The 0.5 offsets centre the player on the block, and the Y one above the highest
                // block puts their feet on top of it.
                player.teleport(new Location(world, x + 0.5, world.getHighestBlockYAt(x, z) + 1, z + 0.5));
                player.sendMessage(ChatColor.GREEN + "You have been teleported to " + x + ", " + z + ".");
            }
        };
        // Stored before scheduling, so a move during the delay can find the task and cancel it.
        activeTasks.put(player.getUniqueId(), task);
        // runTaskLater counts ticks at 20 per second, so the default 5 seconds gives 100 ticks;
        // the 20L keeps the product a long.
        task.runTaskLater(pluginMain, delay * 20L);
        player.sendMessage(ChatColor.GREEN + "You will be teleported in " + delay + " seconds. Don't move.");
        return true;
    }
}
