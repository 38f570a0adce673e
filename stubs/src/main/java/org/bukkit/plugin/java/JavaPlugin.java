/* Stand-in for the Bukkit API (the Minecraft server host, which cannot be had here): only what the plug-in and the stand-in server call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** A plug-in as the server holds it: its name, its folder plugins/<name> with config.yml, and its bundled defaults. */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private String name;
    private File dataFolder;
    private URL defaults;
    private FileConfiguration config;

    public void init(String name, File dataFolder, URL defaults) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.defaults = defaults;
    }

    public void onEnable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        // A new logger per call prints the message only, with no level or exception.
        return new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                getServer().print("[" + name + "] " + record.getMessage());
            }
        };
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration(new File(dataFolder, "config.yml"), defaults);
    }

    @Override
    public void saveConfig() {
        // I/O failures throw here; Bukkit logs them instead.
        getConfig().save();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
