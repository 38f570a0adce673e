/*
 * Handles the player-only /status command with the subcommands create, delete, list, addline,
 * reload and help. It owns the static list of Status objects that the event listeners also
 * iterate. create builds a Status for the selected Citizens NPC, and delete and addline find a
 * Status by name, case-insensitively. reload redraws every Status, empties its holograms and the
 * list, and then calls hl.recreateStatuses().
 */
package eu.pelravio.hologramstatus;

import java.util.ArrayList;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commandExecutor implements CommandExecutor {

    private hl plugin;
    private Status status;

    /**
     * One shared static registry; create appends to it, reload empties it, and removeFromList
     * takes entries out after a delay.
     */
    public static ArrayList<Status> list = new ArrayList<>();
    /**
     * Both lookup targets are static and are reset to null before each search, so a result left
     * from an earlier command is never reused.
     */
    public static Status statTarget;
    public static Status statTarget1;

    public commandExecutor(hl plugin) {

        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        // Console and other non-player senders only get a log line and still return true.
        if (sender instanceof Player) {

            Player player = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("status")) {

                // Bare "/status" prints the same help block as "help"; an unknown subcommand
                // prints it too, with an extra notice.
                if (args.length < 1) {

                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    player.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
                    player.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
                    player.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
                    player.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    return true;

                }

                if (args[0].equalsIgnoreCase("create")) {

                    if (args.length < 2) {

                        player.sendMessage(ChatColor.RED + "Please specify a status hologram name!");
                        return true;

                    }

                    // The selected NPC is fetched again at each later use instead of being kept in
                    // a variable.
                    if (CitizensAPI.getDefaultNPCSelector().getSelected(player) == null) {

                        player.sendMessage(ChatColor.RED + "You must have an NPC selected to execute that command!");
                        return true;

                    }

                    // Each existing entry is checked for both conflicts: the same name ignoring
                    // case (so "Spawn" and "spawn" clash) or the same NPC UUID.
                    for (Status s : list) {

                        if (s.hologramName.equalsIgnoreCase(args[1])) {

                            player.sendMessage(ChatColor.RED + "Status " + args[1] + " already exists!");
                            return true;

                        } else if (s.npc.getUniqueId().equals(CitizensAPI.getDefaultNPCSelector().getSelected(player).getUniqueId())) {

                            player.sendMessage(ChatColor.RED + "This NPC already has Status hologram!");
                            return true;

                        }

                    }

                    // The watched player is the one whose name equals the NPC's name; for an NPC
                    // named "builder42", joins and quits of player builder42 drive this hologram.
                    status = new Status(args[1], CitizensAPI.getDefaultNPCSelector().getSelected(player), CitizensAPI.getDefaultNPCSelector().getSelected(player).getName());
                    // The status is put in the list before createStatus draws it and before the
                    // name is passed to saveNameToList.
                    list.add(status);
                    status.createStatus();

                    hl.saveNameToList(args[1]);

                    player.sendMessage(ChatColor.GREEN + "Status " + args[1] + " successfully created!");
                    return true;

                } else if (args[0].equalsIgnoreCase("help")) {

                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    player.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
                    player.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
                    player.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
                    player.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    return true;

                } else if (args[0].equalsIgnoreCase("list")) {

                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");

                    // Names are printed in list order, which is the order they were created in
                    // since the last reload.
                    for (Status s : list) {

                        player.sendMessage(ChatColor.GREEN + "- " + s.hologramName);

                    }

                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    return true;

                } else if (args[0].equalsIgnoreCase("delete")) {

                    if (args.length < 2) {

                        player.sendMessage(ChatColor.RED + "Please specify a status hologram name!");
                        return true;

                    }

                    statTarget = null;

                    // The loop does not stop early, so with several matches the last one wins;
                    // create's duplicate check keeps names unique.
                    for (Status stat : list) {

                        if (stat.hologramName.equalsIgnoreCase(args[1])) {

                            statTarget = stat;

                        }

                    }

                    if (statTarget == null) {

                        player.sendMessage(ChatColor.RED + "This status hologram doesn't exist!");
                        return true;

                    }

                    // Because deleteStatus removes the entry from the list only after a delay, a
                    // create with the same name during that delay is rejected as already existing.
                    statTarget.deleteStatus();

                    player.sendMessage(ChatColor.GREEN + "Status hologram " + args[1] + " successfully deleted!");
                    return true;

                } else if (args[0].equalsIgnoreCase("addline")) {

                    if (args.length < 2) {

                        player.sendMessage(ChatColor.RED + "Please specify a status hologram name! Use /status list to show all available names.");
                        player.sendMessage(ChatColor.BLUE + "Usage: /Status addline {name} {text}");
                        return true;

                    }

                    // Needs at least three arguments: addline, the hologram name, and one or more
                    // words of text.
                    if (args.length < 3) {

                        player.sendMessage(ChatColor.RED + "Pleasy specify a text!");
                        player.sendMessage(ChatColor.BLUE + "Usage: /Status addline {name} {text}");
                        return true;

                    }

                    statTarget1 = null;

                    for (Status s : list) {

                        if (s.hologramName.equalsIgnoreCase(args[1])) {

                            statTarget1 = s;

                        }

                    }

                    if (statTarget1 == null) {

                        player.sendMessage(ChatColor.RED + "This status hologram doesn't exist!");
                        return true;

                    }

                    // The words after the name are joined with single spaces, and trim drops the
                    // trailing space; for example, the args addline spawn Hello world give "Hello
                    // world".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 2; i < args.length; i++) {
                        sb.append(args[i] + " ");
                    }

                    String txt = sb.toString().trim();

                    statTarget1.customLine = txt;

                    // An offline status is redrawn with its stored date; startOffline leaves
                    // isOnline false, so the next block skips it.
                    if (!statTarget1.isOnline) statTarget1.startOffline();

                    // An online status is checked again for vanish, so it may end up drawn as
                    // offline here.
                    if (statTarget1.isOnline) {

                        if (hl.usingVanishNoPacket) {

                            if (hl.v.isVanished(statTarget1.playerName)) {

                                statTarget1.startOffline();

                            } else {

                                statTarget1.setOnline();

                            }

                        }

                        // Only one vanish plugin decides; the final else runs when neither is
                        // used.
                        else if (hl.usingEssentials) {

                            // matched stays the empty literal unless a name from
                            // getVanishedPlayers() equals the player name, ignoring case.
                            String matched = "";

                            for (String vanished : hl.e.getVanishedPlayers()) {

                                if (statTarget1.playerName.equalsIgnoreCase(vanished)) {

                                    matched = vanished;

                                }

                            }

                            if (matched == "") {

                                statTarget1.setOnline();

                            } else {

                                statTarget1.startOffline();

                            }

                        } else {

                            statTarget1.setOnline();

                        }

                    }

                    // Saved under "<name>.line" after the redraw; unlike create and delete,
                    // addline sends no confirmation message.
                    hl.saveStringToConfig(statTarget1.hologramName + "." + "line", txt);
                    return true;

                } else if (args[0].equalsIgnoreCase("reload")) {

                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    player.sendMessage(ChatColor.GREEN + "Reloading config.yml...");
                    player.sendMessage(ChatColor.GREEN + "Recreating holograms...");

                    plugin.reloadConfig();

                    // Same redraw rules as addline: offline statuses keep their stored date, and
                    // online ones are checked again for vanish.
                    for (Status s : list) {

                        if (!s.isOnline) {

                            s.startOffline();

                        }

                        if (s.isOnline) {

                            if (hl.usingVanishNoPacket) {

                                if (hl.v.isVanished(s.playerName)) {

                                    s.startOffline();

                                } else {

                                    s.setOnline();

                                }

                            }

                            else if (hl.usingEssentials) {

                                String matched = "";

                                for (String vanished : hl.e.getVanishedPlayers()) {

                                    if (s.playerName.equalsIgnoreCase(vanished)) {

                                        matched = vanished;

                                    }

                                }

                                if (matched == "") {

                                    s.setOnline();

                                } else {

                                    s.startOffline();

                                }

                            } else {

                                s.setOnline();

                            }

                        }

                    }

                    // After the redraw, every hologram is emptied but not deleted, and the list is
                    // cleared before recreateStatuses() is called.
                    for (Status s : list) {

                        s.clear();

                    }

                    list.clear();

                    hl.recreateStatuses();

                    player.sendMessage(ChatColor.GREEN + "Success!");
                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    return true;

                } else {

                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    player.sendMessage(ChatColor.GREEN + "This command does not exist! Here is the list of all commands:");
                    player.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
                    player.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
                    player.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
                    player.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
                    player.sendMessage(ChatColor.BLUE + "----------------------------------------");
                    return true;


                }

            }



        } else { Bukkit.getServer().getLogger().info("You must be player to perform this command!"); return true; }

        // Reached when the command name is not "status"; returning true stops Bukkit from printing
        // the command's usage text.
        return true;
    }

    /**
     * Runs the removal as a synchronous task 60 ticks later, and the Runnable keeps the status it
     * was given until then.
     */
    public static void removeFromList(Status status) {

        // Removal is delayed so that loops currently iterating the list are not disturbed
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(hl.getPlugin(), new Runnable() {

            @Override
            public void run() {

                // Status does not override equals, so this removes that exact instance.
                list.remove(status);

            }

        }, 60L);

    }

}
