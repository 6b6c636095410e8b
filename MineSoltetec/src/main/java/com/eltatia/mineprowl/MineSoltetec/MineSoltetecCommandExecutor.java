/*
 * Handles the mineprowl command for senders who are op or hold the mineprowl.use permission,
 * choosing a subcommand by argument count and first argument. The subcommands read and write two
 * tables through the plugin's Ebean database: player rows keyed by lower-cased name that hold a
 * Soltetec token and an active flag, and relation rows that pair a tracker with a tracked friend.
 * register and validate ask the Soltetec API to verify a key, while stop and active switch the
 * flag through a shared helper that needs an existing player row. Each subcommand returns true, so
 * false comes back only for another command, an unmatched subcommand or argument count, or a
 * denied permission.
 */
package com.eltatia.mineprowl.MineSoltetec;

import com.avaje.ebean.EbeanServer;
import com.eltatia.mineprowl.entity.PlayerEntity;
import com.eltatia.mineprowl.entity.PlayerFriendRelationEntity;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import net.sourceforge.soltetec.api.SoltetecClient;
import net.sourceforge.soltetec.exception.SoltetecException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MineSoltetecCommandExecutor implements CommandExecutor{

	private MineSoltetec plugin;
	/**
	 * Named after the server's own logger, so the fine and finer messages here only show if that
	 * logger's level allows them.
	 */
	Logger log = Logger.getLogger("Minecraft");
	
	public MineSoltetecCommandExecutor(MineSoltetec plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		log.finer("onCommand Reached in MineSoltetec");
		
		//we are only interested in mineprowl commands
		if(command.getName().equalsIgnoreCase("mineprowl")){			
			log.fine("MineSoltetec command used in " + plugin.getName());
			
			if(sender.isOp() || sender.hasPermission("mineprowl.use")){
				
				// Subcommand names are matched case-insensitively, so "LIST" and "list" both work.
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("list")){
						return list(sender);
					}					
					if(args[0].equalsIgnoreCase("validate")){
						return validate(sender);
					}
					if(args[0].equalsIgnoreCase("stop")){
						return stop(sender);
					}
					if(args[0].equalsIgnoreCase("active")){
						return active(sender);
					}
					if(args[0].equalsIgnoreCase("whotracksme")){
						return whotracksme(sender);
					}
				}				
				
				// In the two-argument forms, args[1] is the token for register and the friend's
				// name for track and untrack.
				if(args.length == 2) {
					if(args[0].equalsIgnoreCase("register")){
						return register(sender,args[1]);
					}
					if(args[0].equalsIgnoreCase("track")){
						return track(sender,args[1]);
					}
					if(args[0].equalsIgnoreCase("untrack")){
						return untrack(sender,args[1]);
					}
				}
				
			}else{
				//user is not OP and has no permission for mineprowl
				sender.sendMessage(ChatColor.RED + "Sorry, you don't have the permission to use MineSoltetec!");
			}
		}
		// Returning false makes Bukkit send the command's usage text, which is why every handled
		// subcommand returns true.
		return false;
	}
	
	private boolean whotracksme(CommandSender sender) {
		EbeanServer eserver = plugin.getDatabase();
		// Reverse lookup: rows where the sender is the tracked friend, so the player names in them
		// are the trackers.
		List<PlayerFriendRelationEntity> relationEntityList = eserver.find(PlayerFriendRelationEntity.class).where()
		.ieq("friendName", sender.getName().toLowerCase()).findList();
		
		if(relationEntityList !=null) {
			StringBuffer nameBuffer = new StringBuffer();
			for(Iterator<PlayerFriendRelationEntity> iterator = relationEntityList.iterator();iterator.hasNext();) {			
				PlayerFriendRelationEntity notifyFriend = iterator.next();
				nameBuffer.append(notifyFriend.getPlayerName());
				// Each name gets a trailing space, so trackers "ann" and "bob" give "ann bob ".
				nameBuffer.append(' ');
				log.finer("Found: "+notifyFriend.getPlayerName());
			}
			String nameList = nameBuffer.toString();
			// An empty result list leaves the buffer empty, and that is reported as "nobody".
			if(nameList.isEmpty()) nameList = "nobody";
			
			sender.sendMessage(ChatColor.GREEN + "You are tracked by: " + nameList);
			return true;
		}
		return true;
	}

	private boolean active(CommandSender sender) {
		return setActive(sender, true, "Mineprowl sends your notifications again!");
	}

	private boolean stop(CommandSender sender) {
		return setActive(sender, false, "Mineprowl has stopped your notifications!");
	}

	/**
	 * Shared by active and stop. When there is no row, findRegistered has already told the sender,
	 * and true is still returned.
	 */
	private boolean setActive(CommandSender sender, boolean active, String message) {
		PlayerEntity playerEntity = findRegistered(sender);
		if(playerEntity != null) {
			playerEntity.setActive(active);
			// The saved flag is what the login listener checks before it pushes a notification.
			plugin.getDatabase().save(playerEntity);
			sender.sendMessage(ChatColor.GREEN + message);
		}
		return true;
	}

	/** Tells the sender to register first when no token is stored. */
	private PlayerEntity findRegistered(CommandSender sender) {
		EbeanServer eserver = plugin.getDatabase();		
		// Relies on at most one row per name; register keeps it that way by reusing an existing
		// row instead of adding a second.
		PlayerEntity playerEntity = eserver.find(PlayerEntity.class).where()
				.ieq("playerName", sender.getName().toLowerCase()).findUnique();
				
		if(playerEntity == null) {
			sender.sendMessage(ChatColor.RED + "Mineprowl can not find your token! Please register first!");
		}
		return playerEntity;
	}

	private boolean validate(CommandSender sender) {
		PlayerEntity playerEntity = findRegistered(sender);
		if(playerEntity == null) {
			return true;
		}
		
		String token = playerEntity.getToken();
		
		log.fine("Calling validate token for " + playerEntity.getPlayerName());
		
		SoltetecClient c = new SoltetecClient();
		try {
			// Each validate call asks Soltetec over the network; the stored token is left as it is
			// whatever the answer.
			if(c.verifyApiKey(token)){
				sender.sendMessage(ChatColor.GREEN + "Your token is still valid!");
				return true;
			}else{
				sender.sendMessage(ChatColor.RED + "Token is not valid! Please reregister your token!");
				return true;
			}
			
		} catch (SoltetecException e1) {
			// The stack trace goes to standard error, and the player only sees the retry message.
			e1.printStackTrace();
			sender.sendMessage(ChatColor.RED + "Mineprowl could not ask Soltetec! Please try again later!");
		}
		
		// Reached only when the Soltetec call throws; returning true stops Bukkit from adding the usage text.
		return true;
	}

	private boolean list(CommandSender sender) {
		EbeanServer eserver = plugin.getDatabase();
		
		List<PlayerFriendRelationEntity> relationEntityList = eserver.find(PlayerFriendRelationEntity.class).where()
		.ieq("playerName", sender.getName().toLowerCase()).findList();
		
		if(relationEntityList !=null) {
			StringBuffer nameBuffer = new StringBuffer();
			for(Iterator<PlayerFriendRelationEntity> iterator = relationEntityList.iterator();iterator.hasNext();) {			
				PlayerFriendRelationEntity notifyFriend = iterator.next();
				nameBuffer.append(notifyFriend.getFriendName());
				nameBuffer.append(' ');
				log.finer("Found: "+notifyFriend.getFriendName());
			}
			String nameList = nameBuffer.toString();
			if(nameList.isEmpty()) nameList = "nobody";
			
			sender.sendMessage(ChatColor.GREEN + "Mineprowl tracks the following friends: " + nameList);
			return true;
		}
		return true;
	}

	/**
	 * The key is checked with Soltetec before any database access, so a token that fails verification
	 * is never stored.
	 */
	private boolean register(CommandSender sender, String token) {
		
		log.fine("Calling register for "+sender.getName());
		
		SoltetecClient c = new SoltetecClient();
		try {
			if(c.verifyApiKey(token)){
				EbeanServer eserver = plugin.getDatabase();
				
				PlayerEntity playerEntity = eserver.find(PlayerEntity.class).where()
				.ieq("playerName", sender.getName().toLowerCase()).findUnique();
				
				// A first registration creates the row under the lower-cased name; a later one
				// overwrites the token on the same row.
				if (playerEntity == null){
					log.fine("First Time use of Mineprowl for " + sender.getName());					
					playerEntity = new PlayerEntity();
					playerEntity.setPlayerName(sender.getName().toLowerCase());					
				}
				
				log.fine("Setting user token for " + sender.getName());
				playerEntity.setToken(token);
				// save inserts a new row or updates the one that was found.
				plugin.getDatabase().save(playerEntity);
				
				sender.sendMessage(ChatColor.GREEN + "Your token is valid and has been registered!");
				return true;
			}else{
				log.fine("Token is not valid!");
				sender.sendMessage(ChatColor.RED + "Token is not valid! Please verify your token!");
				return true;
			}
			
		} catch (SoltetecException e1) {
			e1.printStackTrace();
			sender.sendMessage(ChatColor.RED + "Mineprowl could not ask Soltetec! Please try again later!");
		}
		
		return true;
	}

	private boolean track(CommandSender sender, String friend) {
		log.fine("Sender "+sender.getName()+" tries to track " +friend);
		
		EbeanServer eserver = plugin.getDatabase();
		
		// Both names are lower-cased, so "Bob" and "bob" count as the same pair and no duplicate
		// relation is made.
		PlayerFriendRelationEntity relationEntity = eserver.find(PlayerFriendRelationEntity.class).where()
		.ieq("playerName", sender.getName().toLowerCase())
		.ieq("friendName",friend.toLowerCase())
		.findUnique();
		
		if(relationEntity == null) {
			relationEntity = new PlayerFriendRelationEntity();
			relationEntity.setPlayerName(sender.getName().toLowerCase());
			relationEntity.setFriendName(friend.toLowerCase());
			// Tracking does not require the sender or the friend to be registered; a notification
			// is only sent later if the tracker has an active token.
			eserver.save(relationEntity);
			
			sender.sendMessage(ChatColor.GREEN + "Mineprowl is now tracking your friend!");
			log.fine("Added relation "+sender.getName()+"/"+friend+"!");
		} else {			
			sender.sendMessage(ChatColor.RED + "Mineprowl is already tracking your friend!");
			log.fine("Relation "+sender.getName()+"/"+friend+" found!");
		}
		return true;
	}

	private boolean untrack(CommandSender sender, String friend) {
		log.fine("Sender "+sender.getName()+"tries to untrack" +friend);
		
		EbeanServer eserver = plugin.getDatabase();
		
		PlayerFriendRelationEntity relationEntity = eserver.find(PlayerFriendRelationEntity.class).where()
		.ieq("playerName", sender.getName().toLowerCase())
		.ieq("friendName", friend.toLowerCase())
		.findUnique();
		
		if(relationEntity != null) {
			// Removes only this sender's relation to the friend; other players tracking the same
			// friend keep theirs.
			eserver.delete(relationEntity);
			sender.sendMessage(ChatColor.GREEN + "Mineprowl does not track your friend any longer!");
			log.fine("Deleted relation "+sender.getName()+"/"+friend+"!");
		} else {
			sender.sendMessage(ChatColor.RED + "Mineprowl can not find your friend on your tracking list!");
		}		
		
		return true;
	}

}
