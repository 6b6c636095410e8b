/*
 * A persisted entity that holds one tracking link per row, keyed by the int id; MineSoltetec lists
 * it among its database classes, so installDDL creates its table.
 */
package com.eltatia.mineprowl.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The tracking player's name and the tracked friend's name, both lowercased.
 */
@Entity
public class PlayerFriendRelationEntity {

	@Id
	private int id;

	private String playerName;

	private String friendName;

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

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

}
