/*
 * Handles the /status command for players and the console, keeping a static list of Status objects
 * that subcommands look up by hologram name, ignoring case. For players, create builds a Status
 * from the selected Citizens NPC, adds it to the list and draws it. Delete, addline and reload
 * find entries in that list and then remove or redraw them, and timezone sets the shared Status.tz
 * and saves it to config. Redraws choose online or offline from the stored isOnline flag and then,
 * if a vanish plugin is in use, from its vanished state. The console can only see help or run
 * reload.
 */
package eu.pelravio.hologramstatus;

import java.awt.TextComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import net.citizensnpcs.api.CitizensAPI;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class commandExecutor implements CommandExecutor
{
	private hl plugin;
	private Status status;
	/**
	 * Shared registry of statuses. Create appends to it, removeFromList drops entries after a
	 * delay, and reload empties it before hl.recreateStatuses runs.
	 */
	public static ArrayList<Status> list= new ArrayList<>();
	/**
	 * Scratch slots for the targets of delete and addline. They are static, so they outlive a
	 * single command, which is why each use resets one of them.
	 */
	public static Status statTarget;
	public static Status statTarget1;
	public static TextComponent t;
	Server server = Bukkit.getServer();
	/**
	 * Replies in the non-player branch go to this server console sender, not to the sender passed
	 * to onCommand.
	 */
	ConsoleCommandSender console = server.getConsoleSender();

	public commandExecutor(hl plugin) {
		this.plugin = plugin;
	}
   
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// Players reach every subcommand. Any other sender falls to the else branch near the end,
		// which handles only the bare help listing and reload.
		if (sender instanceof Player) 
		{
			Player player = (Player)sender;
			if(cmd.getName().equalsIgnoreCase("status"))
			{
				if(args.length < 1) {
					player.sendMessage(ChatColor.BLUE + "----------------------------------------");
					player.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
	                player.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
	                player.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
	                player.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
	         	    player.sendMessage(ChatColor.GREEN + "/status addline <name> <text> - creates a custom text line (you can add an admin rank here) ");
	         	    player.sendMessage(ChatColor.GREEN + "/status timezone <timezone ID> - changes timezone");
	                player.sendMessage(ChatColor.BLUE + "----------------------------------------");
					return true;
				}
				
				if(args[0].equalsIgnoreCase("create")) {
					if(args.length < 2) {
						player.sendMessage(ChatColor.RED + "Please specify a status hologram name!");
					return true;
					}
					// Without a selected NPC there is no location or player name to build the
					// Status from, so the command stops here.
					if(CitizensAPI.getDefaultNPCSelector().getSelected(player) == null) {
						player.sendMessage(ChatColor.RED + "You must have an NPC selected to execute that command!"); 
					return true;
					}
					// Both checks run for each existing entry. The name check ignores case, so
					// "Steve" blocks "steve", and an NPC can carry only one status, compared by
					// UUID. Entries still waiting for removeFromList's delayed removal also count.
					for(Status s : list) {
						if(s.hologramName.equalsIgnoreCase(args[1])) {
							player.sendMessage(ChatColor.RED + "Status " + args[1] + " already exists!");
							return true;
						}
						if(s.npc.getUniqueId().equals(CitizensAPI.getDefaultNPCSelector().getSelected(player).getUniqueId())) {
							player.sendMessage(ChatColor.RED + "This NPC already has Status hologram!");
							return true;
						}
					}
					// The NPC's name doubles as the player name, which Status later looks up
					// exactly to decide whether the player is online.
					status = new Status(args[1], CitizensAPI.getDefaultNPCSelector().getSelected(player), CitizensAPI.getDefaultNPCSelector().getSelected(player).getName());
					// The Status joins the list before createStatus draws it and writes its config
					// keys.
					list.add(status);
					status.createStatus();
					hl.saveNameToList(args[1]);
	                player.sendMessage(ChatColor.GREEN +"Status " + args[1] + " successfully created!");
	                return true;
				}
				
				if(args[0].equalsIgnoreCase("help")) {
					player.sendMessage(ChatColor.BLUE + "----------------------------------------");
					player.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
	                player.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
	                player.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
	                player.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
	                player.sendMessage(ChatColor.BLUE + "----------------------------------------");
	                return true;
				}
				
				if(args[0].equalsIgnoreCase("list")) {
					player.sendMessage(ChatColor.BLUE + "----------------------------------------");
					for(Status s : list) {
						player.sendMessage(ChatColor.GREEN + "- " + s.hologramName);
					}
					player.sendMessage(ChatColor.BLUE + "----------------------------------------");
	                return true;
				}
				
				if(args[0].equalsIgnoreCase("delete")) {
					if(args.length < 2) {
						player.sendMessage(ChatColor.RED + "Please specify a status hologram name!");
					return true;
				}
					// Reset first so that a target left over from an earlier delete is never
					// reused. The loop then keeps the last case-insensitive match.
					statTarget = null;
					for(Status stat : list) {
						if(stat.hologramName.equalsIgnoreCase(args[1])) {
							statTarget = stat;
						}
					}
					
					if(statTarget == null) {
						player.sendMessage(ChatColor.RED + "This status hologram doesn't exist!");
						return true;
					}
				// deleteStatus clears and deletes the three holograms, removes the config entry
				// and only schedules removal from the list. The name therefore still shows in
				// /status list for about 60 ticks.
				statTarget.deleteStatus();
				player.sendMessage(ChatColor.GREEN + "Status hologram " + args[1] + " successfully deleted!");
	            return true;
				}
	          if(args[0].equalsIgnoreCase("TimeZone")) {
	        	  
	        	  // With no zone given, the player gets two clickable rows instead: GMT-12 down to
	        	  // GMT-0, then GMT+0 up to GMT+12. Each entry runs /status timezone Etc/GMT
	        	  // followed by the same sign and number.
	        	  if(args.length < 2) {
	        		  net.md_5.bungee.api.chat.TextComponent GMT_minus = new net.md_5.bungee.api.chat.TextComponent();
	        		  net.md_5.bungee.api.chat.TextComponent GMT_plus = new net.md_5.bungee.api.chat.TextComponent();
	        		  HashMap<Integer, net.md_5.bungee.api.chat.TextComponent> Gmts_minus = new HashMap<Integer, net.md_5.bungee.api.chat.TextComponent>();
	        		  HashMap<Integer, net.md_5.bungee.api.chat.TextComponent> Gmts_plus = new HashMap<Integer, net.md_5.bungee.api.chat.TextComponent>();
	        		  
	        		  GMT_minus.setText("");
	        		  GMT_plus.setText("");
	        		  
	        		  // a counts from 12 down to 0, so the row starts at GMT-12. Clicking the
	        		  // label GMT-5 runs Etc/GMT-5, whose sign Status.setOffline flips before
	        		  // formatting dates.
	        		  for(int a = 12; a > -1; a--) {
	        			  net.md_5.bungee.api.chat.TextComponent value1 = new net.md_5.bungee.api.chat.TextComponent();
	        			  	value1.setText("GMT-" + a + ", ");
		        			 value1.setColor(net.md_5.bungee.api.ChatColor.getByChar('3'));
		        			 GMT_minus.addExtra(value1);
		        			 value1.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to set GMT-" + a + " timezone.").create()));
		        			 value1.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/status timezone Etc/GMT-" + a));
		        			 Gmts_minus.put(a, value1);
	        		  }
	        		  
	        		 // b counts from 0 up to 12, so the second row runs from GMT+0 to GMT+12.
	        		 for(int b = 0; b < 13; b++) {
	        			 net.md_5.bungee.api.chat.TextComponent value2 = new net.md_5.bungee.api.chat.TextComponent();
	        			 value2.setText("GMT+" + b + ", ");
	        			 value2.setColor(net.md_5.bungee.api.ChatColor.getByChar('d'));
	        			 GMT_plus.addExtra(value2);
        			 value2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to set GMT+" + b + " timezone.").create()));
        			 value2.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/status timezone Etc/GMT+" + b));
        			 Gmts_plus.put(b, value2);
	        		  }
	        		 	
	        		 	player.sendMessage(ChatColor.BLUE + "----------------------------------------");
	        			player.sendMessage(ChatColor.RED + "Please specify a valid timezone!");
	        			player.sendMessage(ChatColor.YELLOW + "Or select from GMT timezone below:");
	        			player.spigot().sendMessage(GMT_minus);
	        			player.spigot().sendMessage(GMT_plus);
	        			String tz;
	        			// A null Status.tz means no zone has been chosen, and Status.setOffline
	        			// then formats with the JVM default zone, so that zone's display name is
	        			// shown.
	        			if(Status.tz == null) {
	        			tz =TimeZone.getDefault().getDisplayName();
	        			}else { 
	        				tz = Status.tz;
	        			}
	        			player.sendMessage(ChatColor.GREEN + "Current time zone is: " + ChatColor.GOLD + tz);
	        			player.sendMessage(ChatColor.YELLOW + "TIP: " + ChatColor.GREEN + "Try to hover and click on the text.");
	        			
	        			net.md_5.bungee.api.chat.TextComponent timezoneids = new net.md_5.bungee.api.chat.TextComponent();
	        			net.md_5.bungee.api.chat.TextComponent timezoneids1 = new net.md_5.bungee.api.chat.TextComponent();
	        			net.md_5.bungee.api.chat.TextComponent timezoneids2 = new net.md_5.bungee.api.chat.TextComponent();
	        			net.md_5.bungee.api.chat.TextComponent timezoneids3 = new net.md_5.bungee.api.chat.TextComponent();
	        			
	        			timezoneids1.setText("All avaible timezones list -------> ");
	        			timezoneids1.setColor(net.md_5.bungee.api.ChatColor.AQUA);
						timezoneids2.setText("HERE");
						timezoneids2.setUnderlined(true);
						timezoneids2.setColor(net.md_5.bungee.api.ChatColor.GOLD);
						timezoneids2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click here to open webpage with all timezone id's.").create()));
						timezoneids2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "http://timezones.example/statushologram/timezoneids.php"));
						timezoneids3.setText(" <-------");
						timezoneids3.setColor(net.md_5.bungee.api.ChatColor.AQUA);
						
						timezoneids.setText("");
						timezoneids.addExtra(timezoneids1);
						timezoneids.addExtra(timezoneids2);
						timezoneids.addExtra(timezoneids3);
	        			player.spigot().sendMessage(timezoneids);
						player.sendMessage(ChatColor.BLUE + "----------------------------------------");
	        			
	        			 return true;
	        		 }
	        	  
	        	  
	        	  // Exactly one argument after timezone. It is compared with every JVM zone ID
	        	  // ignoring case, and the canonical spelling is stored. For example, etc/gmt+3
	        	  // becomes Etc/GMT+3 in Status.tz and under the Timezone config key.
	        	  if(args.length < 3) {
						// Stays empty unless some ID matched, and in that case the error message
						// below is skipped.
						String succes = "";
	        		  for(String s : TimeZone.getAvailableIDs()) {
	        			  
	        			  if(s.equalsIgnoreCase(args[1])) {
	        				 Status.tz = s;
	        				  player.sendMessage(ChatColor.GREEN + "Timezone setted to " + ChatColor.GOLD +  s);
							  hl.saveStringToConfig("Timezone", s);
							  succes = "y";
	        			  }
	        		  }
	        		  
	        		  if(succes.equalsIgnoreCase("")) {
	        			  player.sendMessage(ChatColor.RED + "This timezone doesn't exist!");
	        		  }
	        		return true;
	        	  }
	          }
	          
	          if(args[0].equalsIgnoreCase("addline")) {
                  if(args.length < 2) { 
                     player.sendMessage(ChatColor.RED + "Please specify a status hologram name! Use /status list to show all available names.");
						player.sendMessage(ChatColor.BLUE + "Usage: /Status addline {name} {text}");
                       return true;
                   }
                  if(args.length < 3) { 
                      player.sendMessage(ChatColor.RED + "Pleasy specify a text!");
                   	player.sendMessage(ChatColor.BLUE + "Usage: /Status addline {name} {text}");
                      return true;
                  }
                  // Keeps the last case-insensitive match. statTarget1 is null on entry here
                  // because the successful path below resets it before returning.
                  for (Status s : list){
 					 if(s.hologramName.equalsIgnoreCase(args[1])) {
 						 statTarget1 = s; 
 					 }
                  }
 					 if(statTarget1 == null) {
 	                       player.sendMessage(ChatColor.RED + "This status hologram doesn't exist!");
 	                       return true;
 					}
                  	String txt;
                  	StringBuilder sb = new StringBuilder();
                      // Words from index 2 onward are joined with single spaces and trimmed, so
                      // /status addline steve Head Admin gives the line Head Admin.
                      for (int i = 2; i < args.length; i++) {
                          sb.append(args[i] + " ");
                      }
                      txt = sb.toString().trim();
                      
                      // Setting customLine does not redraw anything by itself; the calls below
                      // rebuild the lines with it.
                      statTarget1.customLine = txt;
                          // An offline status is redrawn with startOffline, which shows the stored
                          // leave date instead of stamping a new one as setOffline would.
                          // startOffline sets isOnline to false, so the check that follows is then
                          // skipped.
                          if(statTarget1.isOnline == false) {
                          	statTarget1.startOffline();
                          }
                          // An online status is checked again against whichever vanish plugin is
                          // in use, so a player who has vanished since is now drawn as offline.
                          if(statTarget1.isOnline == true) {
                      		if(hl.usingVanishNoPacket) {
                      			if(hl.v.isVanished(statTarget1.playerName)) {
                      				statTarget1.startOffline();
                      			}else {
                      				statTarget1.setOnline();
                      			}
                      			}
                      		// Only one vanish plugin decides; the final else runs when neither
                      		// is used.
                      		else if(hl.usingEssentials) 
                    		{	
                    			String matched = "";
                    			for (String vanished : hl.e.getVanishedPlayers()) {
                    				if(statTarget1.playerName.equalsIgnoreCase(vanished)) {
                    					matched = vanished;
                    				}
                    				}
                    			
                    			if(matched == "") 
                    			{  statTarget1.setOnline();
                    			}else 
                    			{ 	statTarget1.startOffline();
                    		
                    			}
                    		}else {
                    					statTarget1.setOnline();
                          }
                   } 
                	// The text is saved under the hologram name plus .line, for example
                	// steve.line.
                	hl.saveStringToConfig(statTarget1.hologramName + "." + "line", txt);
                    statTarget1 = null;
                    return true;
      	}
      	
      	// Reload first rereads config.yml and redraws each status the same way addline does. It
      	// then clears every status's lines, empties the list and leaves rebuilding to
      	// hl.recreateStatuses.
      	if(args[0].equalsIgnoreCase("reload")) {
      		player.sendMessage(ChatColor.BLUE + "----------------------------------------");
      				player.sendMessage(ChatColor.GREEN + "Reloading config.yml...");
      				player.sendMessage(ChatColor.GREEN + "Recreating holograms...");
      				plugin.reloadConfig();
      				for (Status s : list){
      					// startOffline sets isOnline to false, so a status that starts offline
      					// skips the online check below.
      					if(s.isOnline == false) {
      						s.startOffline();
      					}
      					if(s.isOnline == true) {
      						if(hl.usingVanishNoPacket) {
      							if(hl.v.isVanished(s.playerName)) {
      								s.startOffline();
      							}else {
      								s.setOnline();
      							}
      							}
      					 else if(hl.usingEssentials) 
      						{	
      							String matched = "";
      							for (String vanished : hl.e.getVanishedPlayers()) {
      								if(s.playerName.equalsIgnoreCase(vanished)) {
      									matched = vanished;
      								}
      								}
      							
      							if(matched == "") 
      							{  s.setOnline();
      							}else 
      							{ 	s.startOffline();
      							}}else {
      					
      						
      							s.setOnline();
      					}
      				}
      				}
      				// Clearing has to happen before list.clear(), because afterwards these Status
      				// objects can no longer be reached from here.
      				for(Status s : list) {
      				s.clear();
      			}
      				list.clear();
      				// Rebuilding happens in hl.recreateStatuses, after the list has been emptied.
      				hl.recreateStatuses();
      				player.sendMessage(ChatColor.GREEN + "Success!");
      				player.sendMessage(ChatColor.BLUE + "----------------------------------------");
      			return true;
      			}
			 
				player.sendMessage(ChatColor.BLUE + "----------------------------------------");
				player.sendMessage(ChatColor.GREEN + "This command does not exist! Here is the list of all commands:");
				player.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
                player.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
                player.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
                player.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
         	    player.sendMessage(ChatColor.GREEN + "/status addline <name> <text> - creates a custom text line (you can add an admin rank here) ");
         	    player.sendMessage(ChatColor.GREEN + "/status timezone <timezone ID> - changes timezone");
                player.sendMessage(ChatColor.BLUE + "----------------------------------------");
				return true;
			}else {
			
			return true;
		}
			}else {
				
				// Console branch: only the bare help listing and reload are handled, and every
				// other argument gets the refusal message below.
				if(cmd.getName().equalsIgnoreCase("status"))
				{
					if(args.length < 1) {
						console.sendMessage(ChatColor.BLUE + "----------------------------------------");
						console.sendMessage(ChatColor.GREEN + "/status create <name> - creates a new status hologram with the given name");
		                console.sendMessage(ChatColor.GREEN + "/status delete <name> - deletes a status hologram. Cannot be undone.");
		                console.sendMessage(ChatColor.GREEN + "/status list - lists all the existing Status holograms");
		                console.sendMessage(ChatColor.GREEN + "/status reload - reloads config.yml and recreates all the existing Status holograms");
		         	    console.sendMessage(ChatColor.GREEN + "/status addline <name> <text> - creates a custom text line (you can add an admin rank here) ");
		         	    console.sendMessage(ChatColor.GREEN + "/status timezone <timezone ID> - changes timezone");
		                console.sendMessage(ChatColor.BLUE + "----------------------------------------");
						return true;
					}
					// Same sequence as the player reload: reread config, redraw each status, clear
					// all lines, empty the list, then call hl.recreateStatuses.
					if(args[0].equalsIgnoreCase("reload")) {
						console.sendMessage(ChatColor.BLUE + "----------------------------------------");
		  				console.sendMessage(ChatColor.GREEN + "Reloading config.yml...");
		  				console.sendMessage(ChatColor.GREEN + "Recreating holograms...");
		  				plugin.reloadConfig();
		  				for (Status s : list){
		  					if(s.isOnline == false) {
		  						s.startOffline();
		  					}
		  					if(s.isOnline == true) {
		  						if(hl.usingVanishNoPacket) {
		  							if(hl.v.isVanished(s.playerName)) {
		  								s.startOffline();
		  							}else {
		  								s.setOnline();
		  							}
		  							}
		  					 else if(hl.usingEssentials) 
		  						{	
		  							String matched = "";
		  							for (String vanished : hl.e.getVanishedPlayers()) {
		  								if(s.playerName.equalsIgnoreCase(vanished)) {
		  									matched = vanished;
		  								}
		  								}
		  							
		  							if(matched == "") 
		  							{  s.setOnline();
		  							}else 
		  							{ 	s.startOffline();
		  							}}else {
		  					
		  						
		  							s.setOnline();
		  					}
		  				}
		  				}
		  				// As in the player branch, the lines are cleared while the list still
		  				// holds the statuses.
		  				for(Status s : list) {
		  				s.clear();
	          			}
		  				list.clear();
		  				hl.recreateStatuses();
		  				console.sendMessage(ChatColor.GREEN + "Success!");
		  				console.sendMessage(ChatColor.BLUE + "----------------------------------------");
		  			return true;
		  			}
					
		                // Reached by console input other than no arguments or reload, including
		                // create, delete, list, addline and timezone.
		                console.sendMessage(ChatColor.RED + "You must be player to perform this command or this command doesn't exist!.");
		                return true;
	}
		
				// Commands other than status also return true, so the server never prints a usage
				// message for them.
				return true;	
}
		
		
	}
	
	
	/**
	 * Removal is scheduled on the main thread 60 ticks later, about three seconds at the normal 20
	 * ticks per second, so a caller looping over list is not changed mid-loop. Until then the
	 * Status stays listed and still blocks create by name or by NPC.
	 */
	public static void removeFromList(final Status tar1){
		   Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(hl.getPlugin(), new Runnable()        {
		           @Override
		           public void run() {
		        	   list.remove(tar1);
		       }
		   }, 60L);
		}
	}
