/*
 * Stand-in for the Bukkit server: loads the plug-in named by plugin.yml on the class path, gives it
 * an Ebean database on H2 in plugins/<name>/, then plays standard input's lines (see README).
 */
package org.bukkit.plugin.java;

import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.DataSourceConfig;
import com.avaje.ebean.config.ServerConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, ConsolePlayer> players = new HashMap<String, ConsolePlayer>();

	public String getName() {
		return "ConsoleServer";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer();
		Map<String, Object> yml = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.name = (String) yml.get("name");
		plugin.server = server;
		for (Map.Entry<String, Map<String, String>> command : ((Map<String, Map<String, String>>) yml.get("commands")).entrySet()) {
			plugin.commands.put(command.getKey(), new Command(command.getKey(), command.getValue().get("usage")));
		}
		if (Boolean.TRUE.equals(yml.get("database"))) {
			DataSourceConfig dataSource = new DataSourceConfig();
			dataSource.setDriver("org.h2.Driver");
			dataSource.setUrl("jdbc:h2:./plugins/" + plugin.name + "/" + plugin.name + ";MODE=LEGACY");
			dataSource.setUsername("sa");
			dataSource.setPassword("");
			ServerConfig config = new ServerConfig();
			config.setName(plugin.name);
			config.setDataSourceConfig(dataSource);
			config.setClasses(plugin.getDatabaseClasses());
			plugin.database = EbeanServerFactory.create(config);
		}
		plugin.onEnable();
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			String[] words = in.nextLine().trim().split("\\s+");
			Command command = words.length > 1 ? plugin.getCommand(words[1].substring(1)) : null;
			if (command != null && words[1].startsWith("/")) {
				command.execute(server.player(words[0]), command.getName(), Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("op")) {
				server.player(words[1]).op = true;
			} else if (words[0].equals("grant")) {
				server.player(words[1]).nodes.add(words[2]);
			} else if (words[0].equals("ban")) {
				server.player(words[1]).banned = true;
			} else if (words[0].equals("login")) {
				ConsolePlayer player = server.player(words[1]);
				server.pluginManager.callEvent(new PlayerLoginEvent(player, player.banned ? Result.KICK_BANNED : Result.ALLOWED));
			} else if (words[0].equals("quit")) {
				server.pluginManager.callEvent(new PlayerQuitEvent(server.player(words[1])));
			}
		}
		plugin.onDisable();
	}

	private ConsolePlayer player(String name) {
		return players.computeIfAbsent(name, ConsolePlayer::new);
	}

	private static class ConsolePlayer implements Player {
		private final String name;
		private boolean op;
		private boolean banned;
		private final Set<String> nodes = new HashSet<String>();

		ConsolePlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isOp() {
			return op;
		}

		/**
		 * Only granted nodes count here; in Bukkit an op also holds any node whose default is op,
		 * which is the default for an undeclared node.
		 */
		public boolean hasPermission(String node) {
			return nodes.contains(node);
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}
	}
}
