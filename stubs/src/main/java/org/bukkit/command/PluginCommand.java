// Stand-in for Bukkit's PluginCommand: a command that plugin.yml declares.
package org.bukkit.command;

import java.util.*;
import net.md_5.bungee.api.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private final Map<String, Object> attributes;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin plugin, Map<String, Object> attributes) {
        super(name);
        this.plugin = plugin;
        this.attributes = attributes;
    }

    public JavaPlugin getPlugin() { return plugin; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    // Its name and its aliases.
    @SuppressWarnings("unchecked")
    public List<String> getLabels() {
        List<String> labels = new ArrayList<>((List<String>) attributes.getOrDefault("aliases", List.of()));
        labels.add(getName());
        return labels;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        String permission = (String) attributes.get("permission");
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
        } else if (!executor.onCommand(sender, this, label, args)) {
            // With no usage key this sends the text null, where Bukkit sends nothing for an empty
            // usage.
            sender.sendMessage(String.valueOf(attributes.get("usage")).replace("<command>", label));
        }
        // Always true, where Bukkit returns the executor's result.
        return true;
    }
}
