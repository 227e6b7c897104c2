// Stand-in for the server API: the static entry point, handing on to the stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

import standin.Server;

public final class Bukkit {

	/**
	 * Needs no server, since plugins call it from their static fields. The holder is not kept.
	 */
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(title, size);
	}

	public static PluginManager getPluginManager() {
		return Server.current.pluginManager;
	}

	/**
	 * The online player of exactly that name, or null.
	 */
	public static Player getPlayer(String name) {
		return Server.current.players.get(name);
	}
}
