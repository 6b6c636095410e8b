/* Stand-in for Bukkit: whoever types a command. */
package org.bukkit.command;

public interface CommandSender {
	String getName();

	boolean isOp();

	boolean hasPermission(String node);

	void sendMessage(String message);
}
