// Stand-in for the Paper server: a console server that loads the plug-ins in plugins/ as Paper does,
// then joins players, runs their commands and fires their events from lines typed on standard input.
package com.galriren.stubs;

import com.vexsoftware.votifier.model.*;
import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.function.Function;
import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.text.*;
import net.md_5.bungee.api.ChatColor;
import org.apache.logging.log4j.LogManager;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {
    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    public static final Set<String> ops = new HashSet<>();
    public static final List<JavaPlugin> plugins = new ArrayList<>();
    public static final World world = new World();
    public static final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(message); }
        public boolean hasPermission(String permission) { return true; }
        public String getName() { return "CONSOLE"; }
    };
    private static final Map<String, Function<Player, Event>> EVENTS = Map.of("break", BlockBreakEvent::new,
            "place", BlockPlaceEvent::new, "drop", PlayerDropItemEvent::new, "interact", PlayerInteractEvent::new,
            "interact-entity", PlayerInteractEntityEvent::new, "interact-at", PlayerInteractAtEntityEvent::new, "die", EntityDeathEvent::new);
    public static PluginManager pluginManager;
    public static BukkitScheduler scheduler;

    private ConsoleServer() {
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        List<ClassLoader> loaders = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        }
        start(new File("."), loaders);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                handle(line);
            } catch (RuntimeException e) {
                print("Can't do that: " + e);
            }
        }
        stop();
    }

    // Loads each plug-in from its plugin.yml, enables it and fires ServerLoadEvent.
    public static void start(File folder, List<ClassLoader> loaders) {
        players.clear();
        commands.clear();
        ops.clear();
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        // Marks Votifier and PlaceholderAPI as enabled without loading either, so isPluginEnabled
        // is true for them here; on Paper it is true only when those plugins are installed and
        // enabled.
        pluginManager.enabled.addAll(List.of("Votifier", "PlaceholderAPI"));
        for (ClassLoader loader : loaders) {
            PluginMeta meta = new PluginMeta(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
            try {
                JavaPlugin plugin = (JavaPlugin) loader.loadClass(meta.getMainClass()).getConstructor().newInstance();
                plugin.init(meta, new File(folder, "plugins/" + meta.getName()));
                plugins.add(plugin);
                meta.getCommands().forEach((name, attributes) -> {
                    PluginCommand command = new PluginCommand(name, plugin, attributes);
                    for (String label : command.getLabels()) {
                        commands.put(label, command);
                        commands.put(meta.getName().toLowerCase() + ":" + label, command);
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (JavaPlugin plugin : plugins) {
            Bukkit.getLogger().info("Enabling " + plugin.getPluginMeta().getName() + " v" + plugin.getPluginMeta().getVersion());
            plugin.onEnable();
            pluginManager.enabled.add(plugin.getPluginMeta().getName());
        }
        pluginManager.callEvent(new ServerLoadEvent());
        Bukkit.getLogger().info("Done");
    }

    public static void stop() {
        // Only calls onDisable. Paper, on shutdown, also cancels each plugin's scheduled tasks,
        // unregisters its listeners and kicks online players; none of that happens here.
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public static void handle(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        if (rest.startsWith("/")) {
            command(online(words[0]), rest);
            return;
        }
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(online(words[1]));
            case "console" -> Bukkit.dispatchCommand(console, rest);
            case "op" -> ops.add(words[1].toLowerCase());
            case "move" -> {
                Player player = online(words[1]);
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (fire(new PlayerMoveEvent(player, player.getLocation(), to))) {
                    player.teleport(to);
                }
            }
            case "food" -> {
                Player player = online(words[1]);
                if (fire(new FoodLevelChangeEvent(player, Integer.parseInt(words[2])))) {
                    player.setFoodLevel(Integer.parseInt(words[2]));
                }
            }
            // Unlike food, the new air level is never applied, even when the event goes through,
            // whereas Paper sets it on an uncancelled change.
            case "air" -> fire(new EntityAirChangeEvent(online(words[1]), Integer.parseInt(words[2])));
            case "tick" -> scheduler.tick(Integer.parseInt(words[1]));
            case "vote" -> fire(new VotifierEvent(new Vote(words[2], words[1], words[3], String.valueOf(System.currentTimeMillis()))));
            case "papi" -> print(PlaceholderAPI.setPlaceholders(online(words[1]), rest.substring(words[1].length()).trim()));
            default -> {
                if (!EVENTS.containsKey(words[0])) {
                    throw new IllegalArgumentException("unknown verb " + words[0]);
                }
                fire(EVENTS.get(words[0]).apply(online(words[1])));
            }
        }
    }

    // Logs a player's command as Paper does, then runs it unless PlayerCommandPreprocessEvent is cancelled.
    static void command(Player player, String message) {
        LogManager.getLogger("Minecraft").info(player.getName() + " issued server command: " + message);
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print(event.getEventName() + " was cancelled");
        } else {
            Bukkit.dispatchCommand(player, message.substring(1));
        }
    }

    static void join(String name) {
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name);
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(name + " can't join: " + text(login.kickMessage()));
            return;
        }
        // Every player, new or returning, appears at 0.5, 65, 0.5, while Paper places a returning
        // player at their saved position and a new one at the world spawn.
        Player player = new Player(name, new Location(world, 0.5, 65, 0.5));
        players.put(name.toLowerCase(), player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, Component.text(name + " joined the game"));
        pluginManager.callEvent(event);
        if (event.joinMessage() != null) {
            print(text(event.joinMessage()));
        }
    }

    // As on Paper, the player still counts as online while PlayerQuitEvent runs.
    public static void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, Component.text(player.getName() + " left the game"));
        pluginManager.callEvent(event);
        if (event.quitMessage() != null) {
            print(text(event.quitMessage()));
        }
        players.remove(player.getName().toLowerCase());
    }

    static Player online(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    // Fires an event and says whether it was cancelled.
    static boolean fire(Event event) {
        pluginManager.callEvent(event);
        print(event.getEventName() + (event.isCancelled() ? " was cancelled" : " went through"));
        return !event.isCancelled();
    }

    public static String text(Component component) {
        return component instanceof TextComponent text ? text.content() : String.valueOf(component);
    }

    public static void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }
}
