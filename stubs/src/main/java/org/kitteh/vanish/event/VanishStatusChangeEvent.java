/* Stand-in for the VanishNoPacket plug-in (not served here): "/vanish" toggles the sender and then fires VanishStatusChangeEvent. */
package org.kitteh.vanish.event;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class VanishStatusChangeEvent extends PlayerEvent {
    public VanishStatusChangeEvent(Player player) {
        super(player);
    }
}
