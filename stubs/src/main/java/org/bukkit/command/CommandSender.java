// Stand-in for the server API: whoever types a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {

	/**
	 * Shows the text to the sender: the stand-in prints it as "[name] text".
	 */
	void sendMessage(String message);
}
