/* Stand-in for the AuthMe plug-in, a sign-in service (a plain stand-in: it checks no password): "/login <password>" fires LoginEvent. */
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class LoginEvent extends PlayerEvent {
    public LoginEvent(Player player) {
        super(player);
    }
}
