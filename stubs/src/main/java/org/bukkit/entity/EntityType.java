// Stand-in for the server API: the mob types that the plugin uses, and some entities that are not mobs.
package org.bukkit.entity;

public enum EntityType {
	BAT, BLAZE, BOAT, CAVE_SPIDER, CHICKEN, COW, CREEPER, ENDER_DRAGON, ENDERMAN, ENDERMITE, GHAST, GUARDIAN, HORSE,
	ITEM_FRAME, MAGMA_CUBE, MINECART, MUSHROOM_COW, OCELOT, PIG, PIG_ZOMBIE, RABBIT, SHEEP, SILVERFISH, SKELETON, SLIME,
	SPIDER, SQUID, VILLAGER, WITCH, WITHER, WOLF, ZOMBIE
}
