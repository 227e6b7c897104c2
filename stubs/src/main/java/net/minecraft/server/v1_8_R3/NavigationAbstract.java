// Stand-in for the game's internal mob navigation. It keeps the path and the speed; walking the
// mob along them is the game's and is not done here.
package net.minecraft.server.v1_8_R3;

public class NavigationAbstract {
	private PathEntity path;
	private double speed;

	/**
	 * A path to that point.
	 */
	public PathEntity a(double x, double y, double z) {
		return new PathEntity(x, y, z);
	}

	/**
	 * Follows the path at that speed.
	 */
	public boolean a(PathEntity path, double speed) {
		this.path = path;
		this.speed = speed;
		return true;
	}

	/**
	 * Sets the speed.
	 */
	public void a(double speed) {
		this.speed = speed;
	}

	public PathEntity getPath() {
		return path;
	}

	public double getSpeed() {
		return speed;
	}
}
