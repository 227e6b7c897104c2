// Stand-in for the server API: the display name and lore of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	/**
	 * Null when the item has no display name.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public ItemMeta clone() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(displayName);
		meta.setLore(lore);
		return meta;
	}
}
