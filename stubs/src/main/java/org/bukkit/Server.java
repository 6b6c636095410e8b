/* Stand-in for Bukkit: the server as a plug-in sees it. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	String getName();

	PluginManager getPluginManager();
}
