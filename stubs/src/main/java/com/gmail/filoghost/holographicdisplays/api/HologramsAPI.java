/* Stand-in for the HolographicDisplays plug-in (not served here): holograms that hold text lines, shown by the server's "holograms" line. */
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
    public static final List<Hologram> holograms = new ArrayList<>();

    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(location);
        holograms.add(hologram);
        return hologram;
    }
}
