/* Stand-in for the Essentials plug-in (not served here): "/vanish" toggles whether the sender is vanished. */
package com.earth2me.essentials;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    private final List<String> vanishedPlayers = new ArrayList<>();

    public List<String> getVanishedPlayers() {
        return vanishedPlayers;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (vanishedPlayers.remove(sender.getName())) {
            sender.sendMessage("Vanish disabled.");
        } else {
            vanishedPlayers.add(sender.getName());
            sender.sendMessage("Vanish enabled.");
        }
        return true;
    }
}
