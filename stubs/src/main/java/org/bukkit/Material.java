// Stand-in for the server API: the materials that the plugin uses, and AIR.
package org.bukkit;

public enum Material {
	AIR, BLAZE_ROD, BONE, MONSTER_EGG, NAME_TAG, STATIONARY_WATER
}
