// Stand-in for the game's internal attribute value of one mob.
package net.minecraft.server.v1_8_R3;

public class AttributeInstance {
	private double value;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
