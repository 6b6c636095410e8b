/* Stand-in for Bukkit: fired when a player logs in, with the server's answer. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerLoginEvent extends Event {
	public enum Result {
		ALLOWED, KICK_BANNED
	}

	private final Player player;
	private final Result result;

	public PlayerLoginEvent(Player player, Result result) {
		this.player = player;
		this.result = result;
	}

	public Player getPlayer() {
		return player;
	}

	public Result getResult() {
		return result;
	}
}
