// Stand-in for the server's implementation of an entity, joining the API's entity to the internal one.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityInsentient;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CraftEntity extends Entity {
	private final net.minecraft.server.v1_8_R3.Entity handle;

	/**
	 * Boats, item frames and minecarts are not mobs, so their internal entity is a plain one.
	 */
	public CraftEntity(EntityType type, Location location) {
		super(type, location);
		handle = type == EntityType.BOAT || type == EntityType.ITEM_FRAME || type == EntityType.MINECART
				? new net.minecraft.server.v1_8_R3.Entity() : new EntityInsentient();
	}

	public net.minecraft.server.v1_8_R3.Entity getHandle() {
		return handle;
	}
}
