/*
 * Waits for any player command and, 17 ticks later on the main thread, handles an exact "/vanish"
 * (ignoring case), but only when usingVanishNoPacket is false. For each Status watching that
 * player, it looks the name up in getVanishedPlayers() and draws the status as ONLINE when the
 * name is absent and as OFFLINE when it is present.
 */
package eu.pelravio.hologramstatus;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class essentialsListener implements Listener {

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {

        Player player = event.getPlayer();

        // The check runs in the delayed task, so it reads the vanished list as it stands 17 ticks
        // after the command, not at the moment the command was typed.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(hl.getPlugin(), new Runnable() {

            @Override
            public void run() {

                String matched = "";

                if (!hl.usingVanishNoPacket) {

                    // Only the bare command matches; "/vanish someone" or an alias does not
                    // trigger it.
                    if (event.getMessage().equalsIgnoreCase("/vanish")) {

                        for (Status s : commandExecutor.list) {

                            if (player.getName().equalsIgnoreCase(s.playerName)) {

                                for (String vanished : hl.e.getVanishedPlayers()) {

                                    if (vanished.equalsIgnoreCase(s.playerName)) matched = vanished;

                                }

                                // setOffline stamps a new "since" time, so vanishing shows the
                                // player as having left at that moment.
                                if (matched == "") { s.setOnline(); } else { s.setOffline(); }

                            }

                        }

                    }

                }

            }

        }, 17L);

    }

}
