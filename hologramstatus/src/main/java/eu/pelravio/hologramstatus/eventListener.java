/*
 * Keeps holograms in step with NPCs and players. Removing a Citizens NPC deletes the Status whose
 * NPC has the same UUID. A join draws ONLINE unless usingAuthMe is set or the player is reported
 * vanished. A quit calls setOffline, which stamps a new leave time, unless the player is reported
 * vanished.
 */
package eu.pelravio.hologramstatus;

import net.citizensnpcs.api.event.NPCRemoveEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class eventListener implements Listener {

    @EventHandler
    public void onNPCRemove(NPCRemoveEvent event) {

        for (Status s : commandExecutor.list) {

            // Statuses are matched to NPCs by UUID, not by name.
            if (event.getNPC().getUniqueId().equals(s.npc.getUniqueId())) {

                s.deleteStatus();

            }

        }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // With usingAuthMe set, authMeListener draws ONLINE at login instead.
        if (!hl.usingAuthMe) {

            for (Status s : commandExecutor.list) {

                if (player.getName().equalsIgnoreCase(s.playerName)) {

                    if (hl.usingVanishNoPacket) {

                        if (hl.v.isVanished(s.playerName)) {

                            // Only the player is told; the hologram keeps its current OFFLINE
                            // text.
                            player.sendMessage(ChatColor.BLUE + "Your status hologram is in " + ChatColor.RED + "OFFLINE" + ChatColor.BLUE + " state because you are vanished!");

                        } else {

                            s.setOnline();

                        }

                    } else { s.setOnline(); }

                }

            }

        }

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {

        Player player = event.getPlayer();

        for (Status s : commandExecutor.list) {

            if (player.getName().equalsIgnoreCase(s.playerName)) {

                if (hl.usingVanishNoPacket) {

                    // A player who quits while isVanished returns true keeps the hologram and
                    // leave time that were already shown.
                    if (!hl.v.isVanished(s.playerName)) { s.setOffline(); }

                }

                // The final else runs only when neither vanish plugin is used, so a vanished player
                // keeps the leave date stamped at vanish time.
                else if (hl.usingEssentials) {

                    boolean isVanished = false;

                    // isVanished becomes true when any name in getVanishedPlayers() equals
                    // playerName, ignoring case.
                    for (String vanished : hl.e.getVanishedPlayers()) {

                        if (vanished.equalsIgnoreCase(s.playerName)) {

                            isVanished = true;

                        }

                    }

                    if (!isVanished) { s.setOffline(); }

                } else { s.setOffline(); }

            }

        }

    }

}
