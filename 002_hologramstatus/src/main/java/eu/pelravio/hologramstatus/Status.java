/*
 * Shows whether a player is online as up to three single-line holograms stacked above a Citizens
 * NPC. createStatus must run first, because it creates line0, line1 and line2 and chooses the
 * first state, and every display method starts with clear(), which uses all three. setOnline,
 * startOffline and setOffline each empty the stack and then fill it from the bottom (line0) upward
 * with an optional custom line, an optional leave date and an ONLINE or OFFLINE label. Each of
 * them then records the label it drew in isOnline.
 */
package eu.pelravio.hologramstatus;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Status {

    /**
     * Only the one-argument constructor sets this; the three-argument constructor leaves it null,
     * and no method of this class reads it.
     */
    private hl plugin;

    public Status(hl plugin) {

        this.plugin = plugin;

    }

    /**
     * Holds the state last drawn; the reload and addline commands read it to decide how to redraw.
     */
    public boolean isOnline;
    /**
     * The empty default means no custom line (see usingCustomLine); the addline command replaces
     * it.
     */
    public String customLine = "";
    public String hologramName;
    public UUID uuid;
    public Hologram line0;
    public Hologram line1;
    public Hologram line2;
    public NPC npc;
    public String playerName;

    public Status(String hologramName, NPC npc, String playerName) {

        this.hologramName = hologramName;
        this.npc = npc;
        this.playerName = playerName;

    }

    public void createStatus() {

        // All three locations keep the NPC's stored X and Z; the Y offsets 2.55, 2.8 and 3.05
        // stack them 0.25 apart, with line0 lowest and line2 highest.
        Location locFor0 = new Location(npc.getStoredLocation().getWorld(), npc.getStoredLocation().getX(), npc.getStoredLocation().getY() + 2.55f, npc.getStoredLocation().getZ());
        Location locFor1 = new Location(npc.getStoredLocation().getWorld(), npc.getStoredLocation().getX(), npc.getStoredLocation().getY() + 2.8f, npc.getStoredLocation().getZ());
        Location locFor2 = new Location(npc.getStoredLocation().getWorld(), npc.getStoredLocation().getX(), npc.getStoredLocation().getY() + 3.05f, npc.getStoredLocation().getZ());

        line0 = HologramsAPI.createHologram(hl.getPlugin(), locFor0);
        line1 = HologramsAPI.createHologram(hl.getPlugin(), locFor1);
        line2 = HologramsAPI.createHologram(hl.getPlugin(), locFor2);

        // When both usingVanishNoPacket and usingEssentials are set, both blocks below run, and
        // the Essentials block is the last to redraw.
        if (isPlayerOnline(playerName)) {

            if (hl.usingVanishNoPacket) {

                if (hl.v.isVanished(playerName)) {

                    startOffline();
                    isOnline = false;

                } else {

                    setOnline();
                    isOnline = true;

                }

            }

            if (hl.usingEssentials) {

                String matched = "";

                // matched keeps the last case-insensitive match and stays the empty literal when
                // the player is not in getVanishedPlayers().
                for (String vanished : hl.e.getVanishedPlayers()) {

                    if (playerName.equalsIgnoreCase(vanished)) {

                        matched = vanished;

                    }

                }

                if (matched == "") {

                    setOnline();
                    isOnline = true;

                } else {

                    startOffline();
                    isOnline = false;

                }

            }

            if (!hl.usingEssentials && !hl.usingVanishNoPacket) {

                setOnline();
                isOnline = true;

            }

        } else {

            startOffline();
            isOnline = false;

        }

        // For a hologram named "spawn" the keys written are "spawn.NPC UUID" and "spawn.Hologram
        // name".
        hl.saveStringToConfig(hologramName + "." + "NPC UUID", String.valueOf(npc.getUniqueId()));
        hl.saveStringToConfig(hologramName + "." + "Hologram name", hologramName);

    }

    /**
     * Only empties the three holograms; they are not deleted, and no text is redrawn.
     */
    public void recreateStatus() {

        clear();

    }

    /**
     * Order matters: holograms are emptied and deleted before the status leaves config and list, and
     * the list removal itself is delayed.
     */
    public void deleteStatus() {

        clear();
        line0.delete();
        line1.delete();
        line2.delete();
        hl.removeStatusFromConfig(this);
        commandExecutor.removeFromList(this);
        if (hl.names.contains(hologramName)) hl.names.remove(hologramName);
        hl.reloadList();

    }

    public void setOnline() {

        clear();

        // With a custom line, the label goes on line1 above it and line2 stays empty; without one,
        // the label sits alone on line0.
        if (usingCustomLine()) {

            line0.insertTextLine(0, hl.colorize(customLine));
            line1.insertTextLine(0, hl.colorize("&a&lONLINE"));

        } else {

            line0.insertTextLine(0, hl.colorize("&a&lONLINE"));

        }

        isOnline = true;

    }

    /**
     * Unlike setOffline, this stamps no new time and only shows a date that readDateFromConfig
     * already returns.
     */
    public void startOffline() {

        clear();

        if (hl.readDateFromConfig(hologramName) == null) {

            if (usingCustomLine()) {

                line0.insertTextLine(0, hl.colorize(customLine));
                line1.insertTextLine(0, hl.colorize("&c&lOFFLINE"));


            } else {

                line0.insertTextLine(0, hl.colorize("&c&lOFFLINE"));

            }

        } else {

            // With a custom line and a stored date, the stack reads from top to bottom: OFFLINE,
            // the date, the custom line.
            if (usingCustomLine()) {

                line0.insertTextLine(0, hl.colorize(customLine));
                line2.insertTextLine(0, hl.colorize("&c&lOFFLINE"));

                line1.insertTextLine(0, hl.colorize("&7" + hl.readDateFromConfig(hologramName)));


            } else {

                line0.insertTextLine(0, hl.colorize("&7" + hl.readDateFromConfig(hologramName)));
                line1.insertTextLine(0, hl.colorize("&c&lOFFLINE"));

            }

        }

        isOnline = false;

    }

    public void setOffline() {

        clear();
        // The stamp uses the pattern stored under "date format"; for example, "HH:mm" gives
        // "(since 14:30)". An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException after the lines have already been cleared.
        Date d = new Date();

        SimpleDateFormat ft = new SimpleDateFormat(hl.readStringFromConfig("date format"));

        String date = "(since " + ft.format(d) + ")";

        hl.saveStringToConfig(hologramName + "." + "Left date", date);

        if (usingCustomLine()) {

            line0.insertTextLine(0, hl.colorize(customLine));
            line1.insertTextLine(0, hl.colorize("&7" + date));
            line2.insertTextLine(0, hl.colorize("&c&lOFFLINE"));

        } else {

            line0.insertTextLine(0, hl.colorize("&7" + date));
            line1.insertTextLine(0, hl.colorize("&c&lOFFLINE"));

        }

        isOnline = false;

    }

    public Boolean isPlayerOnline(String playerName) {

        // getPlayerExact returns null when no online player has this name, so the result is true
        // or false and never null.
        Player tar = Bukkit.getServer().getPlayerExact(playerName);

        if (tar != null) {

            return true;

        }

        return false;

    }

    public void clear() {

        line0.clearLines();
        line1.clearLines();
        line2.clearLines();

    }

    /**
     * Only the untouched default value counts as "no custom line"; any text that addline assigns
     * counts as a custom line.
     */
    private Boolean usingCustomLine() {

        if (customLine == "") {

            return false;

        }

        return true;

    }

}
