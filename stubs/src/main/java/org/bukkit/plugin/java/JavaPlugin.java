/* Stand-in for Bukkit: the base of a plug-in's main class; ConsoleServer fills its fields. */
package org.bukkit.plugin.java;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
	String name;
	Server server;
	EbeanServer database;
	final Map<String, Command> commands = new HashMap<String, Command>();

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * An exact, case-sensitive lookup; Bukkit lowercases the name first.
	 */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public EbeanServer getDatabase() {
		return database;
	}

	public List<Class<?>> getDatabaseClasses() {
		return new ArrayList<Class<?>>();
	}

	protected void installDDL() {
		DdlGenerator generator = ((SpiEbeanServer) database).getDdlGenerator();
		generator.runScript(false, generator.generateCreateDdl());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
