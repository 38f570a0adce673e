/* Stand-in for the VanishNoPacket plug-in (not served here): "/vanish" toggles the sender and then fires VanishStatusChangeEvent. */
package org.kitteh.vanish;

import java.util.HashSet;
import java.util.Set;

/** Who is vanished, by player name in any case. */
public class VanishManager {
    private final Set<String> vanishedPlayers = new HashSet<>();

    /** Returns whether the player is vanished now. */
    public boolean toggle(String name) {
        return vanishedPlayers.remove(name.toLowerCase()) ? false : vanishedPlayers.add(name.toLowerCase());
    }

    public boolean isVanished(String name) {
        return vanishedPlayers.contains(name.toLowerCase());
    }

    public Set<String> getVanishedPlayers() {
        return vanishedPlayers;
    }
}
