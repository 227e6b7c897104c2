// Stand-in for the server's implementation of a mob, joining the API's entity to the internal one.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityInsentient;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CraftEntity extends Entity {
	private final EntityInsentient handle = new EntityInsentient();

	public CraftEntity(EntityType type, Location location) {
		super(type, location);
	}

	public EntityInsentient getHandle() {
		return handle;
	}
}
