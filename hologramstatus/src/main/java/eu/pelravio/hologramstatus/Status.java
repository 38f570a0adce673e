package eu.pelravio.hologramstatus;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Status holograms for one NPC, built from three separate one-line holograms stacked above the
 * NPC; line0 is lowest, line2 highest.
 */
public class Status{
	private hl plugin;
	
	public boolean isOnline;
	public String customLine = "";
	public String hologramName;
	public UUID uuid;
	public NPC npc;
	public static String tz;
	public Hologram line0;
	public Hologram line1;
	public Hologram line2;
	public String playerName;
	
	public Status(hl plugin) {
		this.plugin = plugin;
	}
	
	public Status(String hologramName, NPC npc, String playerName) {
		this.hologramName = hologramName;
		this.npc = npc;
		this. playerName = playerName;
		
	}
	
	public void createStatus() {
		
		// Offsets 2.55, 2.80 and 3.05 space the holograms 0.25 blocks apart above the stored NPC
		// location; npc must be spawned or stored or this fails.
		Location locFor0 = new Location(npc.getStoredLocation().getWorld(),npc.getStoredLocation().getX(),npc.getStoredLocation().getY() + 2.55f,npc.getStoredLocation().getZ());
		Location locFor1 = new Location(npc.getStoredLocation().getWorld(),npc.getStoredLocation().getX(),npc.getStoredLocation().getY() + 2.80f,npc.getStoredLocation().getZ());
		Location locFor2 = new Location(npc.getStoredLocation().getWorld(),npc.getStoredLocation().getX(),npc.getStoredLocation().getY() + 3.05f,npc.getStoredLocation().getZ());
	    line0 = HologramsAPI.createHologram(hl.getPlugin(), locFor0);
	    line1 = HologramsAPI.createHologram(hl.getPlugin(), locFor1);
	    line2 = HologramsAPI.createHologram(hl.getPlugin(), locFor2);

		// Vanish checks only apply to an online player; with both vanish plugins enabled the
		// Essentials result is applied last and wins.
		if(isPlayerOnline(playerName)){
		if(hl.usingVanishNoPacket) {
			if(hl.v.isVanished(playerName)) {
				startOffline();
				isOnline = false;
			}else {
				setOnline();
				isOnline = true;
			}
			}
		
		if(hl.usingEssentials) 
		{	
			String matched = "";
			for (String vanished : hl.e.getVanishedPlayers()) {
				if(playerName.equalsIgnoreCase(vanished)) {
					matched = vanished;
				}
				}
			
			// Reference comparison is enough here because matched is only ever the literal "" or a
			// name taken from the vanished list.
			if(matched == "") 
			{  setOnline();
				isOnline = true;
			}else 
			{ 	startOffline();
				isOnline = false;
			}
		}
		 if(!hl.usingEssentials && !hl.usingVanishNoPacket)
		{setOnline();
			isOnline = true;
		}
		}else 
	{	startOffline();
		isOnline = false;
	}
		// The NPC UUID and name are saved under the hologram name so the status can be rebuilt
		// after restart or reload.
		hl.saveStringToConfig(hologramName + "." + "NPC UUID", String.valueOf(npc.getUniqueId()));
		hl.saveStringToConfig(hologramName + "." + "Hologram name", hologramName);
	}
	/**
	 * Only clears the lines; the holograms themselves stay registered and no text is written back.
	 */
	public void recreateStatus() {
		clear();
	}
	
	/*   DELETE STATUS
	 *  Removes existing Hologram from server and delete it in config.yml
	 */
	public void deleteStatus() {
		clear();
		line0.delete();
		line1.delete();
		line2.delete();
	    hl.removeStatusFromConfig(this);
	    // The list entry is removed later, not at once, so callers iterating the list during this
	    // command are not disturbed.
	    commandExecutor.removeFromList(this);
	    if(hl.names.contains(hologramName)) {
			hl.names.remove(hologramName);
		   } 
	    hl.reloadList();
		}
	 
	/*   SET ONLINE
	 *  Removes last lines and instead of them creates new ONLINE line 
	 */
	public void setOnline() {
		// Every display method clears all three holograms first, since insertTextLine(0, ...)
		// would otherwise stack text onto old lines.
		clear();
			if(usingCustomLine()) {
				line0.insertTextLine(0, hl.colorize(customLine));
				line1.insertTextLine(0,hl.colorize("&a&lONLINE"));
			}else {
				line0.insertTextLine(0,hl.colorize("&a&lONLINE"));
			}
		isOnline = true;
	}
	
	/*   START OFFLINE
	 *  Shows the OFFLINE line, together with the stored leave date if there is one
	 */
	public void startOffline() {
		clear();
		
		// With no stored leave date only the OFFLINE line is shown; otherwise the date sits below
		// OFFLINE, so OFFLINE moves one hologram higher.
		if(hl.readDateFromConfig(hologramName)== null) {
			if(usingCustomLine()) {
				line0.insertTextLine(0,hl.colorize(customLine));
				line1.insertTextLine(0,hl.colorize("&c&lOFFLINE"));
			}else {
				line0.insertTextLine(0,hl.colorize("&c&lOFFLINE"));
			}	
		}else 
		{
			if(usingCustomLine()) {
				line0.insertTextLine(0,hl.colorize(customLine));
				line2.insertTextLine(0,hl.colorize("&c&lOFFLINE"));	
				line1.insertTextLine(0,hl.colorize("&7" + hl.readDateFromConfig(hologramName)));
			}else {
			line0.insertTextLine(0,hl.colorize("&7" + hl.readDateFromConfig(hologramName)));
			line1.insertTextLine(0,hl.colorize("&c&lOFFLINE"));	
			}
		}
		isOnline = false;
	}

	
	/*   SET OFFLINE
	 *  Removes ONLINE line and instead of it creates new OFFLINE line with information when the player left for the last time 
	 */
	public void setOffline() {
		clear();
				// tz is the stored zone id; tzp is the copy actually passed to TimeZone.
				String tzp = tz;
				// Etc/GMT zone IDs use inverted signs, so flip the sign of those
				if(tz != null){
				
					 // The sign swap applies only to Etc/GMT ids, e.g. "Etc/GMT-5" becomes
					 // "Etc/GMT+5"; a plain offset such as "GMT+02:00" is used as it is.
					 if(tzp.startsWith("Etc/GMT")) {
						
				if(tzp.contains("-")) {
					tzp = tzp.replace('-', '+');
				}else if (tzp.contains("+")) {
					tzp = tzp.replace('+', '-'); 
				}
				}
				}
			
				Date d = new Date();
				String date_format = hl.readStringFromConfig("date format");
				// The pattern comes from config; a missing or invalid "date format" makes the
				// SimpleDateFormat constructor throw.
				SimpleDateFormat format = new SimpleDateFormat(date_format);
				if(tz != null) {
				format.setTimeZone(TimeZone.getTimeZone(tzp));
				}else {
					format.setTimeZone(TimeZone.getDefault());
					
				}
				String date = "(since " + format.format(d) + ")";
				// The formatted text, e.g. "(since 12:30)", is stored whole and later shown by
				// startOffline without reformatting.
				hl.saveStringToConfig(hologramName + "."  +  "Left date", date);
			if(usingCustomLine()) {
				line0.insertTextLine(0, hl.colorize(customLine));
				line1.insertTextLine(0, hl.colorize("&7" + date));
				line2.insertTextLine(0,hl.colorize("&c&lOFFLINE"));	
			}else {
				line0.insertTextLine(0,hl.colorize("&7" + date));
				line1.insertTextLine(0,hl.colorize("&c&lOFFLINE"));	
			
			}
			isOnline = false;
		
	}
	
	/*   IS PLAYER ONLINE
	 *  Returns true if player is online
	 */
	public Boolean isPlayerOnline(String targetName) {
		// Looks up by the exact name, so an online player whose name differs from the NPC name,
		// even one that starts with it, counts as offline.
		Player tar = Bukkit.getServer().getPlayerExact(targetName);
		if(tar == null) {
			return false;
		}else {
			return true;
		}
	}
		
		
	public void clear() {
		line0.clearLines();
		line1.clearLines();
		line2.clearLines();
	}
	
	private Boolean usingCustomLine() {
		// The custom line counts as set whenever customLine is not the literal "", which /status
		// addline replaces with a trimmed string.
		if(customLine == "") {
			return false;
		} else{
			return true;
		}
	}
	
}
