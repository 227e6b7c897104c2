// Stand-in for the server API: a named row of item slots.
package org.bukkit.inventory;

public class Inventory {
	private final String name;
	private final ItemStack[] contents;

	public Inventory(String name, int size) {
		this.name = name;
		this.contents = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return contents.length;
	}

	/**
	 * The stack in that slot, or null when it is empty.
	 */
	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	/**
	 * Puts the stack into the first empty slot; with none, it is not kept.
	 */
	public void addItem(ItemStack item) {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				contents[i] = item;
				return;
			}
		}
	}

	/**
	 * Null empties the slot.
	 */
	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}
}
