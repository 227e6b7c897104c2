// Stand-in for the server API: a player's own 36 slots and the one it holds.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private int heldItemSlot;

	public PlayerInventory() {
		super("Inventory", 36);
	}

	/**
	 * The held stack, or an AIR stack when the held slot is empty.
	 */
	public ItemStack getItemInHand() {
		return getItem(heldItemSlot) == null ? new ItemStack(Material.AIR) : getItem(heldItemSlot);
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}
}
