/*
 * Enables the plug-in by first probing the player table and creating the schema if that probe
 * fails, then handing the mineprowl command to its executor and registering the player listener,
 * each given this plug-in so they share its database.
 */
package com.eltatia.mineprowl.MineSoltetec;

import com.eltatia.mineprowl.entity.PlayerEntity;
import com.eltatia.mineprowl.entity.PlayerFriendRelationEntity;

import java.util.Arrays;
import java.util.List;

import javax.persistence.PersistenceException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Creates the tables on the first start, gives mineprowl to its executor, registers the listener.
 */
public class MineSoltetec extends JavaPlugin {

	@Override
	public void onEnable() {
		try {
			// The row count is only a probe; any PersistenceException, such as a missing table,
			// leads to installDDL for both classes that getDatabaseClasses lists.
			getDatabase().find(PlayerEntity.class).findRowCount();
		} catch (PersistenceException e) {
			installDDL();
		}
		getCommand("mineprowl").setExecutor(new MineSoltetecCommandExecutor(this));
		getServer().getPluginManager().registerEvents(new MineSoltetecPlayerListener(this), this);
	}

	@Override
	public List<Class<?>> getDatabaseClasses() {
		return Arrays.<Class<?>>asList(PlayerEntity.class, PlayerFriendRelationEntity.class);
	}

}
