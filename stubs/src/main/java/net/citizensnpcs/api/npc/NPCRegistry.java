/* Stand-in for the Citizens API (not served here): only what the plug-in and the Citizens stand-in call. */
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class NPCRegistry implements Iterable<NPC> {
    private final List<NPC> npcs = new ArrayList<>();

    public void register(NPC npc) {
        npcs.add(npc);
    }

    public void deregister(NPC npc) {
        npcs.remove(npc);
    }

    public NPC getByUniqueId(UUID uniqueId) {
        return npcs.stream().filter(npc -> npc.getUniqueId().equals(uniqueId)).findFirst().orElse(null);
    }

    @Override
    public Iterator<NPC> iterator() {
        return npcs.iterator();
    }
}
