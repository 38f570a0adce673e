/* Stand-in for the Citizens API (not served here): only what the plug-in and the Citizens stand-in call. */
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.CommandSender;

/** The NPC each sender has selected, by sender name. */
public class NPCSelector {
    private final Map<String, NPC> selected = new HashMap<>();

    public void select(CommandSender sender, NPC npc) {
        selected.put(sender.getName().toLowerCase(), npc);
    }

    public void deselect(NPC npc) {
        selected.values().removeIf(npc::equals);
    }

    public NPC getSelected(CommandSender sender) {
        return selected.get(sender.getName().toLowerCase());
    }
}
