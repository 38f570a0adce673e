/* Stand-in for the HolographicDisplays plug-in (not served here): holograms that hold text lines, shown by the server's "holograms" line. */
package com.gmail.filoghost.holographicdisplays;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import org.bukkit.plugin.java.JavaPlugin;

public class HolographicDisplays extends JavaPlugin {
    /** Holograms are not saved: each server starts with none. */
    @Override
    public void onEnable() {
        HologramsAPI.holograms.clear();
    }
}
