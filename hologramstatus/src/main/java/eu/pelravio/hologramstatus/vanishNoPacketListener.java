/*
 * Keeps statuses in step with VanishNoPacket: whenever a player's vanish state changes, each
 * status whose player name matches case-insensitively is set offline if hl.v reports the player
 * vanished, and online otherwise.
 */
package eu.pelravio.hologramstatus;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.kitteh.vanish.VanishManager;
import org.kitteh.vanish.event.VanishStatusChangeEvent;

public class vanishNoPacketListener  implements Listener {
    VanishManager vanishManager;

    @EventHandler
    public void onChange(VanishStatusChangeEvent event){
        Player player = event.getPlayer();

        for (Status s : commandExecutor.list){
            if(player.getName().equalsIgnoreCase(s.playerName)){
                if (hl.v.isVanished(s.playerName)){
                    s.setOffline();
                } else {
                    s.setOnline();
                }
            }
        }
    }
}
