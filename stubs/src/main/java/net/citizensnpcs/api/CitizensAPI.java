/* Stand-in for the Citizens API (not served here): only what the plug-in and the Citizens stand-in call. */
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;

public final class CitizensAPI {
    private static NPCRegistry registry;
    private static NPCSelector selector;

    public static void setImplementation(NPCRegistry registry, NPCSelector selector) {
        CitizensAPI.registry = registry;
        CitizensAPI.selector = selector;
    }

    public static NPCRegistry getNPCRegistry() {
        return registry;
    }

    public static NPCSelector getDefaultNPCSelector() {
        return selector;
    }
}
