package com.eltatia.mineprowl.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A player's Soltetec token; one row a player, the name stored lowercased;
 * active is false while the player's notifications are stopped.
 */
@Entity
public class PlayerEntity {

	@Id
	private int id;

	private String playerName;

	private String token;

	private boolean active = true;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
