// Stand-in for the game's internal mob: its navigation and its attributes.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class EntityInsentient extends Entity {
	private final NavigationAbstract navigation = new NavigationAbstract();
	private final Map<String, AttributeInstance> attributes = new HashMap<String, AttributeInstance>();

	public NavigationAbstract getNavigation() {
		return navigation;
	}

	/**
	 * Any name gets a value of 0 here; the game returns null for unregistered attributes.
	 */
	public AttributeInstance getAttributeInstance(String attribute) {
		if (!attributes.containsKey(attribute)) {
			attributes.put(attribute, new AttributeInstance());
		}
		return attributes.get(attribute);
	}
}
