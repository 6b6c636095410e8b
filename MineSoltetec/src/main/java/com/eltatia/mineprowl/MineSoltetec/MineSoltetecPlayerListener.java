package com.eltatia.mineprowl.MineSoltetec;

import com.avaje.ebean.EbeanServer;
import com.eltatia.mineprowl.entity.PlayerEntity;
import com.eltatia.mineprowl.entity.PlayerFriendRelationEntity;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import net.sourceforge.soltetec.api.DefaultSoltetecEvent;
import net.sourceforge.soltetec.api.SoltetecClient;
import net.sourceforge.soltetec.api.SoltetecEvent;
import net.sourceforge.soltetec.exception.SoltetecException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * On login, pushes a Soltetec notification to every player who tracks the player logging in.
 */
public class MineSoltetecPlayerListener implements Listener{

private MineSoltetec plugin;
    
    Logger log = Logger.getLogger("Minecraft");
    
    public MineSoltetecPlayerListener(MineSoltetec plugin) {
            this.plugin = plugin;
    }
    
    @EventHandler
    public void onNormalLogin(PlayerLoginEvent loginEvent) {
            // A login that the server refuses (banned, not whitelisted, full) notifies nobody.
            if(loginEvent.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            	return;
            }
            // access the Player instance of the player who just logged in
            Player newPlayer = loginEvent.getPlayer();
            
            EbeanServer eserver = plugin.getDatabase();
            
            // Selects the relations whose friendName is the player logging in; each row's
            // playerName is a tracker to notify.
            List<PlayerFriendRelationEntity> relationEntityList = eserver.find(PlayerFriendRelationEntity.class).where()
    		.ieq("friendName", newPlayer.getName().toLowerCase()).findList();
            
            if(relationEntityList !=null) {
            	Iterator<PlayerFriendRelationEntity> iterator = relationEntityList.iterator();
            	
            	while(iterator.hasNext()) {
            		PlayerFriendRelationEntity notifyFriend = iterator.next();
            		
        			log.fine("Send notification for " + newPlayer.getName() + 
        					" to " + notifyFriend.getPlayerName() + " because of login!");
        			
        			PlayerEntity friendEntity = eserver.find(PlayerEntity.class).where()
        			.ieq("playerName", notifyFriend.getPlayerName().toLowerCase()).findUnique();
        			
        			// A tracker with no registered token, or who stopped notifications, gets none and is
        			// only logged.
        			if(friendEntity != null && friendEntity.isActive()){
        				
        				SoltetecClient c = new SoltetecClient();
        				
        				// Priority 0 is Soltetec's normal priority. The application label is the
        				// plugin name and the event label is the Bukkit event name.
        				SoltetecEvent e = new DefaultSoltetecEvent(friendEntity.getToken(), plugin.getName(), loginEvent.getEventName(), newPlayer.getName() + " logged in at " + plugin.getServer().getName() + "!", 0);
        				// The try sits inside the loop, so one failed push does not stop the
        				// remaining trackers. Each push is a separate request made inline in the
        				// login handler.
        				try {
        					System.out.println(c.pushEvent(e));
        				}catch (SoltetecException e1) {
        					e1.printStackTrace();
        				}
        			} else {
        				log.fine("Could not find token for friend or notifications are stopped!");
        			}
        		} 
            }
    }
    
    /**
     * Logout is only logged; trackers are not notified.
     */
    @EventHandler
    public void onNormalLogout(PlayerQuitEvent quitEvent) {

            // access the Player instance of the player who just logged out
            Player player = quitEvent.getPlayer();

            log.fine(player.getName() + " logged out!");
            
    }
}
