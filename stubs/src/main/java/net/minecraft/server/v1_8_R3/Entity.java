// Stand-in for the game's internal entity, the base of the internal mob.
package net.minecraft.server.v1_8_R3;

public class Entity {
}
