/* Stand-in for the Bukkit API (the Minecraft server host, which cannot be had here): only what the plug-in and the stand-in server call. */
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
