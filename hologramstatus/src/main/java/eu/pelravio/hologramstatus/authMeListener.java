/*
 * On an AuthMe LoginEvent, and only while usingAuthMe is set, finds each Status whose playerName
 * matches the player, ignoring case, and draws it as ONLINE. The exception is when
 * usingVanishNoPacket is set and isVanished returns true: the hologram is then left unchanged and
 * the player is told why.
 */
package eu.pelravio.hologramstatus;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class authMeListener implements Listener {

    @EventHandler
    public void onLogin(LoginEvent event) {

        Player p = event.getPlayer();

        // eventListener.onJoin skips its online update while this flag is set, so the hologram
        // turns ONLINE at login rather than at join.
        if (hl.usingAuthMe) {

            for (Status s : commandExecutor.list) {

                if (p.getName().equalsIgnoreCase(s.playerName)) {

                    if (hl.usingVanishNoPacket) {

                        if (hl.v.isVanished(s.playerName)) {

                            p.sendMessage(ChatColor.BLUE + "Your status hologram is in " + ChatColor.RED + "OFFLINE" + ChatColor.BLUE + " state because you are vanished!");

                        } else {

                            s.setOnline();

                        }

                    } else { s.setOnline(); }

                }

            }

        }

    }

}
