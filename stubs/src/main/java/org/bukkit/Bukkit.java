// Stand-in for Bukkit's static calls, answered by the console server.
package org.bukkit;

import static com.galriren.stubs.ConsoleServer.*;

import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private Bukkit() {
    }

    public static PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    public static Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }
    public static Collection<Player> getOnlinePlayers() { return players.values(); }
    public static List<World> getWorlds() { return List.of(world); }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static Logger getLogger() { return Logger.getLogger("Minecraft"); }
    public static CommandSender getConsoleSender() { return console; }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        // An offline name gets a new Player with a null location, where Bukkit gives an
        // OfflinePlayer that is no Player.
        return player != null ? player : new Player(name, null);
    }

    // Runs a plug-in's command by its name, an alias or plugin:name; "say" stands for the server's own.
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = getPluginCommand(words[0]);
        if (command != null) {
            return command.execute(sender, words[0], args);
        }
        // Among vanilla commands, say alone is known.
        if (words[0].equals("say")) {
            print("[Server] " + String.join(" ", args));
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
