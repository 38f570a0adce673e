/*
 * The plugin's main class enables hologram statuses for Citizens NPCs and adapts to whichever of
 * Essentials, VanishNoPacket and AuthMe are installed, registering a matching listener for each
 * and binding the "status" command. A delayed task then reads the config "load list" and builds
 * one Status per entry, adding each to commandExecutor.list. The static helpers read and write the
 * plugin config, and every writer saves immediately. They all go through the static plugin field
 * set in onEnable, so none may run before it. The names field mirrors the load list, and
 * saveNameToList and reloadList write it back.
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
    public static Boolean usingAuthMe = false;
    public static List<String> names = new ArrayList<String>();
    /**
     * Holds only the most recently built Status; each loop iteration overwrites it.
     */
    public static Status status;
    public static Boolean usingRank;
    public static Boolean usingVanishNoPacket;
    public static Boolean usingEssentials;
    public static VanishManager v;
    public static VanishPlugin vp;
    public static Essentials e;

    public void onEnable(){
        try {
            // If the Essentials classes are missing, the error is thrown here, so the
            // VanishNoPacket lookup on the next line is skipped as well and vp stays null.
            e = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");
            vp = (VanishPlugin) Bukkit.getPluginManager().getPlugin("VanishNoPacket");
        } catch (NoClassDefFoundError ignored){getLogger().info("Essentials not found");
        }

        try {
            // When VanishNoPacket is absent, vp is null and the NullPointerException is caught,
            // leaving v null.
            v = vp.getManager();
            v.getVanishedPlayers();
        } catch (NoClassDefFoundError | NullPointerException ignored){
            getLogger().info("configuring...");
        }


        // Assigned after the lookups but before any listener or helper runs; getPlugin() and all
        // static config helpers depend on it.
        plugin = this;

        registerEvents(this, new eventListener());

        if(getServer().getPluginManager().getPlugin("Essentials") != null){
            usingEssentials = true;
        } else {
            usingEssentials = false;
        }

        if(getServer().getPluginManager().getPlugin("VanishNoPacket") != null){
            registerEvents(this, new vanishNoPacketListener());
            usingVanishNoPacket = true;
            // VanishNoPacket takes precedence: with both plugins installed, usingEssentials
            // becomes false, so only vanishNoPacketListener is registered and essentialsListener
            // is not.
            usingEssentials = false;
        } else {
            usingVanishNoPacket = false;
        }

        if (usingEssentials){
            if (!usingVanishNoPacket){
                registerEvents(this, new essentialsListener());
            }
        }

        if(getServer().getPluginManager().getPlugin("AuthMe") != null){
            registerEvents(this, new authMeListener());
        }

        getCommand("status").setExecutor(new commandExecutor(this));

        // Copies the bundled default values into the loaded config, and saving writes them to the
        // config file on disk.
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Statuses are built after a short delay so the NPC registry is available
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(getPlugin(), new Runnable() {
            // Runs on the main thread 17 ticks after scheduling, which is under a second at the
            // normal 20 ticks per second.
            public void run() {

                // AuthMe presence is only recorded once this task runs, so usingAuthMe stays false
                // until then.
                if(getServer().getPluginManager().getPlugin("AuthMe") != null){
                    usingAuthMe = true;
                } else {
                    usingAuthMe = false;
                }

                // Each entry in "load list" is a section key whose "NPC UUID" must hold a valid
                // UUID of an existing NPC; an entry with a malformed value or a removed NPC is
                // skipped and the remaining entries still load.
                names = getConfig().getStringList("load list");
                Iterator<String> itr = names.iterator();
                while (itr.hasNext()) {
                    String name = itr.next();
                    NPC npc = readNPCFromConfig(name);
                    if (npc == null) continue;

                    status = new Status(name, npc, npc.getName());

                    // The custom line is looked up under status.hologramName, not under the
                    // load-list name; a missing key gives an empty line rather than null.
                    if (getConfig().getString(status.hologramName + "." + "line") == null) {
                        status.customLine = "";
                    } else {
                        status.customLine = (getConfig().getString(status.hologramName + "." + "line"));
                    }

                    status.createStatus();
                    // Only statuses that have already been created are added, and this list is the
                    // one the vanish listener scans.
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
     * Replaces every '&' with '§', the Minecraft formatting prefix, and copies all other
     * characters unchanged; for example, "&aHi" becomes "§aHi".
     */
    public static String colorize(String msg){

        String coloredMsg = "";

        for(int i=0;i<msg.length();i++) {

            if(msg.charAt(i)=='&') coloredMsg += '§';

            else coloredMsg += msg.charAt(i);

        }
        return coloredMsg;
    }

    /**
     * Repeats the delayed load without refreshing usingAuthMe. It appends to commandExecutor.list
     * without clearing it, so statuses already in the list stay there alongside the new ones.
     */
    public static void recreateStatuses(){
        names = plugin.getConfig().getStringList("load list");
        Iterator<String> itr = names.iterator();
        while (itr.hasNext()) {
            String name = itr.next();
            NPC npc = readNPCFromConfig(name);
            if (npc == null) continue;

            status = new Status(name, npc, npc.getName());

            if (plugin.getConfig().getString(status.hologramName + "." + "line") == null) {
                status.customLine = "";
            } else {
                status.customLine = (plugin.getConfig().getString(status.hologramName + "." + "line"));
            }

            status.createStatus();
            commandExecutor.list.add(status);
        }
    }

    /**
     * Appends without checking for duplicates, then writes the whole in-memory list over the
     * config's load list.
     */
    public static void saveNameToList(String name){

        names.add(name);

        plugin.getConfig().set("load list", names );
        plugin.saveConfig();
    }

    public static void saveStringToConfig(String path, String value){

        plugin.getConfig().set(path, value);
        plugin.saveConfig();
    }

    /**
     * Writes the current in-memory names as they stand without re-reading the config, so callers
     * change names first and then call this.
     */
    public static void reloadList(){

        plugin.getConfig().set("load list", names );
        plugin.saveConfig();
    }

    public static void removeStatusFromConfig(Status status){

        // Setting the status's section to null deletes it from the config; its name stays in the
        // load list.
        plugin.getConfig().set(status.hologramName, null );
        plugin.saveConfig();
    }

    public static String readDateFromConfig(String name){

        if (plugin.getConfig().getString(name + "." + "Left date") == null){
            return null;
        } else {
            return plugin.getConfig().getString(name + "." + "Left date");
        }
    }

    public static void saveBoolToConfig(String path, Boolean value){

        plugin.getConfig().set(path, value);
        plugin.saveConfig();
    }

    /**
     * The NPC saved under this status name, or null when its UUID is malformed or the NPC is no
     * longer in the registry.
     */
    public static NPC readNPCFromConfig(String name){

        try {
            // A malformed UUID string raises IllegalArgumentException, which becomes null, and the
            // registry lookup also yields null for an NPC that is no longer registered.
            return CitizensAPI.getNPCRegistry().getByUniqueId(UUID.fromString(readStringFromConfig(name + "." + "NPC UUID")));
        } catch (IllegalArgumentException ex){
            return null;
        }
    }

    public static String readStringFromConfig(String path){

        if (plugin.getConfig().getString(path) == null){
            return null;
        } else {
            return plugin.getConfig().getString(path);
        }
    }
}
