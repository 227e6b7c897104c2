// Stand-in for the server API: a point in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * Moves this location by the vector and returns it.
	 */
	public Location add(Vector vector) {
		x += vector.getX();
		y += vector.getY();
		z += vector.getZ();
		return this;
	}

	/**
	 * Throws when the other location is in another world.
	 */
	public double distance(Location other) {
		if (other.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between two worlds");
		}
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	public Location clone() {
		return new Location(world, x, y, z);
	}

	public String toString() {
		return x + " " + y + " " + z;
	}
}
