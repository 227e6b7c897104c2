// Stand-in for the server API: the clicks that the plugin tells apart.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
