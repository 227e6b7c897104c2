// Stand-in for the server API: a world that holds blocks and the mobs spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<Entity> entities = new ArrayList<Entity>();

	/**
	 * AIR wherever no block was set.
	 */
	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = new CraftEntity(type, location.clone());
		entities.add(entity);
		return entity;
	}

	/**
	 * Every mob spawned so far, in spawn order, removed ones included.
	 */
	public List<Entity> getEntities() {
		return entities;
	}
}
