/* Stand-in for the AuthMe plug-in, a sign-in service (a plain stand-in: it checks no password): "/login <password>" fires LoginEvent. */
package fr.xephi.authme;

import fr.xephi.authme.events.LoginEvent;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AuthMe extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player) || args.length != 1) {
            sender.sendMessage("Usage: /login <password>");
            return true;
        }
        sender.sendMessage("Successful login!");
        getServer().getPluginManager().callEvent(new LoginEvent(player));
        return true;
    }
}
