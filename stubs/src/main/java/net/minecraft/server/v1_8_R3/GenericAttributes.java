// Stand-in for the game's internal attribute names.
package net.minecraft.server.v1_8_R3;

public class GenericAttributes {
	public static final String MOVEMENT_SPEED = "generic.movementSpeed";
}
