/* Stand-in for the VanishNoPacket plug-in (not served here): "/vanish" toggles the sender and then fires VanishStatusChangeEvent. */
package org.kitteh.vanish;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.vanish.event.VanishStatusChangeEvent;

public class VanishPlugin extends JavaPlugin {
    private final VanishManager manager = new VanishManager();

    public VanishManager getManager() {
        return manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Arguments are ignored here, unlike VanishNoPacket, where words after /vanish choose
        // subcommands.
        sender.sendMessage(manager.toggle(sender.getName()) ? "You have vanished." : "You have become visible.");
        if (sender instanceof Player player) {
            getServer().getPluginManager().callEvent(new VanishStatusChangeEvent(player));
        }
        return true;
    }
}
