/* Stand-in for the Bukkit API (the Minecraft server host, which cannot be had here): only what the plug-in and the stand-in server call. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired with the whole typed line, slash included, before the command runs. */
public class PlayerCommandPreprocessEvent extends PlayerEvent {
    /**
     * Final here; Bukkit allows setMessage and cancelling.
     */
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
