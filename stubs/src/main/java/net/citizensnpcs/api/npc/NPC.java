/* Stand-in for the Citizens API (not served here): only what the plug-in and the Citizens stand-in call. */
package net.citizensnpcs.api.npc;

import java.util.UUID;
import org.bukkit.Location;

public class NPC {
    private final int id;
    private final UUID uniqueId;
    private final String name;
    private final Location storedLocation;

    public NPC(int id, UUID uniqueId, String name, Location storedLocation) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.name = name;
        this.storedLocation = storedLocation;
    }

    public int getId() {
        return id;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Location getStoredLocation() {
        return storedLocation;
    }
}
