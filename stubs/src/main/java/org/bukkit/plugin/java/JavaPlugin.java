// Stand-in for Bukkit's JavaPlugin: the console server hands it its plugin.yml and data folder.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private PluginMeta meta;
    private File dataFolder;
    private FileConfiguration config;

    public void init(PluginMeta meta, File dataFolder) {
        this.meta = meta;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginMeta getPluginMeta() { return meta; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(meta.getName()); }
    public PluginCommand getCommand(String name) { return Bukkit.getPluginCommand(name); }

    /**
     * Also loads the config, where Bukkit only copies the file.
     */
    public void saveDefaultConfig() { getConfig(); }

    // The data folder's config.yml, first copied there from the jar when there is none.
    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            try {
                if (!file.exists()) {
                    dataFolder.mkdirs();
                    // Bukkit's getConfig never writes the file; it takes the jar's values as
                    // defaults.
                    Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
                }
                config = new FileConfiguration(new Yaml().load(Files.readString(file.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
