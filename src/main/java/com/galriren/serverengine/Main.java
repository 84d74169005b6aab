/*
 * Plugin entry point. On enable it writes the default config if none exists, opens the database,
 * and builds the login and economy managers on top of it. It also adds a filter to the root log4j
 * logger (the test shows login and password commands kept out of the log) and registers the
 * listeners and command executors. On disable it closes the database. The public collections are
 * state shared by commands and listeners through this instance. The order matters: the database
 * must exist before the managers that take it, and the managers before any listener or command can
 * call them.
 */
package com.galriren.serverengine;

import com.galriren.serverengine.Commands.*;
import com.galriren.serverengine.Events.*;
import com.galriren.serverengine.Filters.ConsoleFilter;
import com.galriren.serverengine.Manager.*;

import java.util.*;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public LoginManager loginManager;
    public DatabaseManager databaseManager;
    public EconomyManager economyManager;
    public Map<UUID, String> loggedInMap = new HashMap<>();
    public Map<UUID, Integer> loginTimeoutTasks = new HashMap<>();
    /**
     * Holds Player objects, unlike frozenPlayers, which holds UUIDs; Vanish adds and removes them.
     */
    public List<Player> vanishedPlayers = new ArrayList<>();
    /**
     * Toggled by Freeze and read through isFrozen.
     */
    public Set<UUID> frozenPlayers = new HashSet<>();

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when no file exists, so an edited file is kept; the
        // test writes its own before starting.
        saveDefaultConfig();
        // The constructor opens the connection and creates the tables, throwing
        // IllegalStateException on failure, which aborts the rest of onEnable.
        databaseManager = new DatabaseManager(this);
        loginManager = new LoginManager(this, databaseManager);
        economyManager = new EconomyManager(databaseManager);
        ((Logger) LogManager.getRootLogger()).addFilter(new ConsoleFilter());

        PluginManager pluginManager = Bukkit.getPluginManager();
        // All listeners are registered with this plugin as owner; those that need shared state are
        // given this instance.
        for (Listener listener : List.of(new BlockBreak(this), new BlockPlace(this), new EntityAirLevelChange(), new EntityDeath(),
                new FoodLevelChange(), new PlayerCommandPreProcess(this), new PlayerDrop(this), new PlayerInteract(this),
                new PlayerInteractAtEntity(this), new PlayerInteractEntity(this), new PlayerJoin(this), new PlayerLeave(this),
                new PlayerLogin(), new PlayerMove(this))) {
            pluginManager.registerEvents(listener, this);
        }
        // Checked only here at enable, so the hibernation listener is present only if the flag was
        // true at that moment.
        if (isHibernationEnabled()) {
            pluginManager.registerEvents(new ServerLoad(this), this);
        }
        // Optional hooks are created only if the other plugin is already enabled when this one
        // enables, so the plugin also runs without them.
        if (pluginManager.isPluginEnabled("Votifier")) {
            pluginManager.registerEvents(new VotifierManager(this), this);
        }
        if (pluginManager.isPluginEnabled("PlaceholderAPI")) {
            new PlaceholderManager(this).register();
        }

        // getCommand gives null for a name not declared in plugin.yml, so each of these names must
        // be listed there or enabling fails with a NullPointerException.
        getCommand("register").setExecutor(new Register(this));
        getCommand("login").setExecutor(new Login(this));
        getCommand("changepassword").setExecutor(new ChangePassword(this));
        getCommand("logout").setExecutor(new Logout(this));
        // God takes no plugin because its state is static.
        getCommand("god").setExecutor(new God());
        getCommand("freeze").setExecutor(new Freeze(this));
        getCommand("vanish").setExecutor(new Vanish(this));
        getCommand("randomtp").setExecutor(new RandomTP(this));
    }

    @Override
    public void onDisable() {
        // Any database call after this throws IllegalStateException, because run wraps the
        // SQLException from the closed connection.
        databaseManager.close();
    }

    public boolean isFrozen(Player player) {
        return frozenPlayers.contains(player.getUniqueId());
    }

    public boolean isHibernationEnabled() {
        // getBoolean with no default reads an absent key as false.
        return getConfig().getBoolean("hibernation");
    }
}
