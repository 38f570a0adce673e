/* Stand-in for the HolographicDisplays plug-in (not served here): holograms that hold text lines, shown by the server's "holograms" line. */
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;

/** Lines are listed top first. */
public class Hologram {
    private final Location location;
    private final List<String> lines = new ArrayList<>();

    public Hologram(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getLines() {
        return lines;
    }

    public void insertTextLine(int index, String text) {
        lines.add(index, text);
    }

    public void clearLines() {
        lines.clear();
    }

    public void delete() {
        HologramsAPI.holograms.remove(this);
    }
}
