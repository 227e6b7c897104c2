// Stand-in for the server API: a player, online until it leaves.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;

	public Player(String name, boolean op, Location location) {
		super(null, location);
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * No permission is declared, so operators have each one and no one else has any.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	/**
	 * A player that left is removed, so it is no longer online.
	 */
	public boolean isOnline() {
		return isValid();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	/**
	 * Null empties the held slot.
	 */
	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	/**
	 * What the player has open besides its own inventory, or null.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	/**
	 * The blocks straight ahead of the eyes, one block above the location, looking along +X, up
	 * to the first block that is not see-through. With null, only AIR is see-through.
	 */
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = new ArrayList<Block>();
		Location eyes = getLocation();
		for (int i = 0; i < maxDistance; i++) {
			Block block = getWorld().getBlockAt((int) Math.floor(eyes.getX()) + i, (int) Math.floor(eyes.getY()) + 1,
					(int) Math.floor(eyes.getZ()));
			blocks.add(block);
			if (transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
				break;
			}
		}
		return blocks;
	}
}
