/* Stand-in for the Citizens plug-in (not served here): NPCs made with /npc create, saved in plugins/Citizens. */
package net.citizensnpcs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRemoveEvent;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** "/npc create <name>" makes an NPC at a place of its own and selects it; "/npc remove" removes the selected one. */
public class Citizens extends JavaPlugin {
    private final World world = new World("world");
    private final NPCRegistry registry = new NPCRegistry();
    private final NPCSelector selector = new NPCSelector();
    private int lastId;

    @Override
    public void onEnable() {
        CitizensAPI.setImplementation(registry, selector);
        for (String saved : getConfig().getStringList("npcs")) {
            String[] fields = saved.split(" ", 3);
            add(Integer.parseInt(fields[0]), UUID.fromString(fields[1]), fields[2]);
        }
    }

    private NPC add(int id, UUID uuid, String name) {
        lastId = Math.max(lastId, id);
        NPC npc = new NPC(id, uuid, name, new Location(world, id * 4, 64, 0));
        registry.register(npc);
        return npc;
    }

    private void save() {
        List<String> saved = new ArrayList<>();
        for (NPC npc : registry) {
            saved.add(npc.getId() + " " + npc.getUniqueId() + " " + npc.getName());
        }
        getConfig().set("npcs", saved);
        saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 2 && args[0].equalsIgnoreCase("create")) {
            NPC npc = add(lastId + 1, UUID.randomUUID(), args[1]);
            selector.select(sender, npc);
            save();
            sender.sendMessage("You created " + npc.getName() + " (ID " + npc.getId() + ") and selected it.");
        } else if (args.length == 1 && args[0].equalsIgnoreCase("remove")) {
            NPC npc = selector.getSelected(sender);
            if (npc == null) {
                sender.sendMessage("You must have an NPC selected.");
                return true;
            }
            getServer().getPluginManager().callEvent(new NPCRemoveEvent(npc));
            registry.deregister(npc);
            selector.deselect(npc);
            save();
            sender.sendMessage(npc.getName() + " was removed.");
        } else {
            sender.sendMessage("Usage: /npc create <name> | /npc remove");
        }
        return true;
    }
}
