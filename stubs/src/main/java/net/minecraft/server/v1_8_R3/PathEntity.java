// Stand-in for the game's internal path: only its end point is kept.
package net.minecraft.server.v1_8_R3;

public class PathEntity {
	private final double x;
	private final double y;
	private final double z;

	public PathEntity(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public String toString() {
		return x + " " + y + " " + z;
	}
}
