/*
 * Plugin entry point that detects the optional Essentials, VanishNoPacket and AuthMe plugins,
 * registers the matching listeners and the status command, then rebuilds one Status per name in
 * the config's "load list" after a delay. Each Status is bound to a Citizens NPC through the UUID
 * stored under its name, and each built status is added to commandExecutor.list. The detection
 * flags and the loaded names are public statics. The static config helpers use the plugin field,
 * so they only work after onEnable has set it, and each setter saves the config file at once.
 */
package eu.pelravio.hologramstatus;

import com.earth2me.essentials.Essentials;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.vanish.VanishManager;
import org.kitteh.vanish.VanishPlugin;

public class hl extends JavaPlugin {
    private static Plugin plugin;
    /**
     * Only the delayed task in onEnable sets this, so it stays false until that task has run.
     */
    public static Boolean usingAuthMe = false;
    public static List<String> names = new ArrayList<String>();
    public static Status status;
    public static Boolean usingRank;
    public static Boolean usingVanishNoPacket;
    public static Boolean usingEssentials;
    public static VanishManager v;
    public static VanishPlugin vp;
    public static Essentials e;

    @Override
    public void onEnable() {
        try {
            // If the Essentials classes cannot load, the cast throws NoClassDefFoundError and e
            // stays null; if the plugin is just absent, getPlugin returns null and e is null.
            e = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");
        } catch (NoClassDefFoundError ex) {
            getLogger().info("Essentials not found");
        }
        try {
            vp = (VanishPlugin) Bukkit.getPluginManager().getPlugin("VanishNoPacket");
            // If VanishNoPacket is absent but its classes load, vp is null and this throws
            // NullPointerException, which the catch below handles too.
            v = vp.getManager();
            v.getVanishedPlayers();

        } catch (NoClassDefFoundError | NullPointerException ex) {
            getLogger().info("configuring...");
        }


        plugin = this;
        registerEvents(this, new eventListener());

        if (getServer().getPluginManager().getPlugin("Essentials") != null) {
            usingEssentials = true;
        } else usingEssentials = false;

        if (getServer().getPluginManager().getPlugin("VanishNoPacket") != null) {
            registerEvents(this, new vanishNoPacketListener());
            usingVanishNoPacket = true;
            // VanishNoPacket wins over Essentials: when it is present, usingEssentials is reset to
            // false, so the check below never registers the Essentials listener alongside the
            // vanish one.
            usingEssentials = false;
        } else usingVanishNoPacket = false;

        if (usingEssentials && !usingVanishNoPacket)
            registerEvents(this, new essentialsListener());
        if (getServer().getPluginManager().getPlugin("AuthMe") != null)
            registerEvents(this, new authMeListener());
        getCommand("status").setExecutor(new commandExecutor(this));

        // Copies the bundled defaults into any missing keys and writes them to disk before the
        // timezone is read.
        getConfig().options().copyDefaults(true);
        saveConfig();
        // Status.tz is null when the Timezone key is absent, because readStringFromConfig returns
        // null for missing paths.
        Status.tz = readStringFromConfig("Timezone");

        // Statuses are built after a short delay so the NPC registry is available
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(getPlugin(), new Runnable() {

            @Override
            public void run() {
                if (getServer().getPluginManager().getPlugin("AuthMe") != null) {
                    usingAuthMe = true;
                } else usingAuthMe = false;

                // Replaces the in-memory names with the saved list; a missing key gives an empty
                // list, so no statuses are built.
                names = getConfig().getStringList("load list");
                for (String name : names) {
                    // A malformed UUID string or a NPC no longer in the registry skips this name,
                    // so the remaining names still load.
                    NPC npc = readNPCFromConfig(name);
                    if (npc == null) continue;

                    status = new Status(name, npc, npc.getName());

                    // The custom line sits under "<hologramName>.line"; for a status named spawn
                    // that is "spawn.line", and an absent key becomes an empty line.
                    if (getConfig().getString(status.hologramName + "." + "line") == null) {
                        status.customLine = "";
                    } else status.customLine = getConfig().getString(status.hologramName + "." + "line");

                    status.createStatus();
                    commandExecutor.list.add(status);

                }
            }
        }, 17L);

    }

    public static void registerEvents(Plugin plugin, Listener... listeners) {

        for (Listener listener : listeners) {
            Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
        }

    }

    public static Plugin getPlugin() {
        return plugin;
    }

    /**
     * Swaps every '&' for the section sign, the Minecraft formatting prefix, so "&aOnline" becomes
     * "§aOnline"; all other characters are kept in order.
     */
    public static String colorize(String msg) {
        String coloredMsg = "";
        for (int i = 0; i < msg.length(); i++) {
            if (msg.charAt(i) == '&') {
                coloredMsg += '\u00a7';
            } else {
                coloredMsg += msg.charAt(i);
            }
        }
        return coloredMsg;
    }

    /**
     * Same build as the delayed task in onEnable.
     */
    public static void recreateStatuses() {
        // The names list is reloaded from the config here, so later saveNameToList calls append to
        // the saved list.
        names = plugin.getConfig().getStringList("load list");
        for (Iterator<String> itr = names.iterator(); itr.hasNext(); ) {
            String name = itr.next();
            NPC npc = readNPCFromConfig(name);
            if (npc == null) continue;
            status = new Status(name, npc, npc.getName());

            if (plugin.getConfig().getString(status.hologramName + "." + "line") == null) {
                status.customLine = "";
            }else status.customLine = plugin.getConfig().getString(status.hologramName + "." + "line");
            status.createStatus();
            commandExecutor.list.add(status);
        }
    }

    public static void saveNameToList(String name) {
        // No duplicate check is made, so saving an existing name adds it to the persisted list a
        // second time.
        names.add(name);
        plugin.getConfig().set("load list", names);
        plugin.saveConfig();
    }
    public static void saveStringToConfig(String path, String value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
    }

    public static void reloadList() {
        // Writes the in-memory names back unchanged, which persists any names that callers removed
        // from the list.
        plugin.getConfig().set("load list", names);
        plugin.saveConfig();
    }
    public static void removeStatusFromConfig(Status status) {
        // Setting a section to null removes it and everything under it, such as its line and NPC
        // UUID keys.
        plugin.getConfig().set(status.hologramName, null);
        plugin.saveConfig();
    }
    public static String readDateFromConfig(String name) {
       // Returns the "Left date" string stored under the status name, or null when none has been
       // saved.
       if (plugin.getConfig().getString(name + "." + "Left date") == null) return null;
        return plugin.getConfig().getString(name + "." + "Left date");
    }
    public static void saveBoolToConfig(String path, Boolean value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
    }
    /**
     * The NPC saved under this status name, or null when its UUID is malformed or the NPC is no
     * longer in the registry.
     */
    public static NPC readNPCFromConfig(String name) {
        try {
            // UUID.fromString rejects malformed text with IllegalArgumentException, which is
            // caught below; an unknown UUID makes the registry return null.
            return CitizensAPI.getNPCRegistry().getByUniqueId(UUID.fromString(readStringFromConfig(name + "." + "NPC UUID")));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
    public static String readStringFromConfig(String path) {
        if (plugin.getConfig().getString(path) == null) return null;
        return plugin.getConfig().getString(path);
    }

}
