// Stand-in for the server API: anything that stands in a world, a mob or a player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final UUID uniqueId = UUID.randomUUID();
	private final EntityType type;
	private Location location;
	private String customName;
	private boolean customNameVisible;
	private boolean valid = true;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * This always succeeds here; the server refuses a dead entity or one carrying a passenger.
	 */
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public void setCustomNameVisible(boolean customNameVisible) {
		this.customNameVisible = customNameVisible;
	}

	public void remove() {
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isDead() {
		return !valid;
	}
}
