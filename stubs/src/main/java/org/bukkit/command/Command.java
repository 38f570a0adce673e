/* Stand-in for the Bukkit API (the Minecraft server host, which cannot be had here): only what the plug-in and the stand-in server call. */
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
