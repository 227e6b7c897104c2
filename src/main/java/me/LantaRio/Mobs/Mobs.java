/*
 * Bukkit plugin that hands out marked spawn eggs, a changer rod and a follower bone, and reacts
 * when players use them. Egg items are built once in static fields and are also stocked into a
 * shared selector inventory. A command opens that menu or gives the tools, and clicking an egg in
 * the menu copies it into the player's inventory in the amount saved in the config. Placing a
 * marked egg on a block spawns the matching mob and gives it a hidden marker name. The rod toggles
 * that marker on non-player entities, and the bone binds a marked mob to the player through two
 * maps keyed by player: one holds the follower's UUID, the other the repeating task that walks or
 * teleports it toward the player.
 */
package me.LantaRio.Mobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.AttributeInstance;
import net.minecraft.server.v1_8_R3.EntityInsentient;
import net.minecraft.server.v1_8_R3.GenericAttributes;
import net.minecraft.server.v1_8_R3.PathEntity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Mobs extends JavaPlugin implements Listener {

	/**
	 * UUID of each player's current follower. onMobInteract reads it with containsValue to tell
	 * whether a mob already follows anyone, and a put for the same player replaces the old UUID,
	 * so each player has at most one entry.
	 */
	HashMap<Player, UUID> owners = new HashMap<Player, UUID>();

	/**
	 * The follow timer of each player's current follower.
	 */
	HashMap<Player, BukkitRunnable> followTasks = new HashMap<Player, BukkitRunnable>();

	/**
	 * Copies config defaults and writes the default config file if none exists, then registers
	 * this instance for its own event handlers; without that registration none of the click
	 * handlers below would run.
	 */
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(this, this);

	}


	/**
	 * Shared 36-slot selector menu. It must stay above the egg fields: static fields initialise in
	 * source order, and each newItem call adds its egg to this inventory, so inv has to exist
	 * first. onSelect recognises the menu by comparing inventory titles with this one.
	 */
	public static Inventory inv = Bukkit.createInventory(null, 36,
			ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "UpsideDown Selector");

	/**
	 * Each field builds one egg and, as a side effect, appends it to inv, so the 27 eggs fill the
	 * menu's first slots in the order declared here. The second argument becomes the stack's data
	 * byte, and the last one becomes the mob name in the display name that onClick matches text
	 * against.
	 */
	static ItemStack creeper = newItem(1, 50, "Creeper");

	static ItemStack skeleton = newItem(1, 51, "Skeleton");

	static ItemStack spider = newItem(1, 52, "Spider");

	/**
	 * The Zombie display name is a prefix of the Zombie Pigman one, which is why onClick tests the
	 * Zombie egg with endsWith.
	 */
	static ItemStack zombie = newItem(1, 54, "Zombie");

	static ItemStack slime = newItem(1, 55, "Slime");

	static ItemStack ghast = newItem(1, 56, "Ghast");

	static ItemStack zombiepg = newItem(1, 57, "Zombie Pigman");

	static ItemStack enderman = newItem(1, 58, "Enderman");

	static ItemStack cspider = newItem(1, 59, "Cave Spider");

	static ItemStack silverfish = newItem(1, 60, "Silverfish");

	static ItemStack blaze = newItem(1, 61, "Blaze");

	static ItemStack magmac = newItem(1, 62, "Magma Cube");

	static ItemStack bat = newItem(1, 65, "Bat");

	static ItemStack witch = newItem(1, 66, "Witch");

	static ItemStack endermite = newItem(1, 67, "Endermite");

	static ItemStack guardian = newItem(1, 68, "Guardian");

	static ItemStack pig = newItem(1, 90, "Pig");

	static ItemStack sheep = newItem(1, 91, "Sheep");

	static ItemStack cow = newItem(1, 92, "Cow");

	static ItemStack chicken = newItem(1, 93, "Chicken");

	static ItemStack squid = newItem(1, 94, "Squid");

	static ItemStack wolf = newItem(1, 95, "Wolf");

	static ItemStack mooshroom = newItem(1, 96, "Mooshroom");

	static ItemStack ocelot = newItem(1, 98, "Ocelot");

	static ItemStack horse = newItem(1, 100, "Horse");

	static ItemStack rabbit = newItem(1, 101, "Rabbit");

	static ItemStack villager = newItem(1, 120, "Villager");

	/**
	 * Builds a named monster egg with two lore lines and adds it to the shared menu before
	 * returning it. The display name starts with gold, bold and "UpsideDown ", the prefix
	 * isPluginItem checks, so an egg without that prefix is not handled when it is used on a
	 * block.
	 */
	private static ItemStack newItem(int amount, int data, String name) {
		ItemStack item = new ItemStack(Material.MONSTER_EGG, amount, (byte) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "UpsideDown " + name);
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.AQUA + "" + ChatColor.ITALIC + "Place this on the");
		lore.add(ChatColor.AQUA + "" + ChatColor.ITALIC + "ground to spawn it!");
		meta.setLore(lore);
		item.setItemMeta(meta);
		// Called from the static initialisers, this addItem is what stocks the menu; each egg goes
		// into the first slot that can take it.
		inv.addItem(item);
		return item;
	}

	/**
	 * Handles the plugin's commands, for players only. With no arguments it opens the menu, with
	 * "amount <n>" it stores n in the config, and with "changer" or "follower" it gives the
	 * matching tool; any other first argument prints the usage lines. Every path returns true, so
	 * Bukkit never prints the command's own usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String args[]) {

		// Both tool stacks are rebuilt on every call. Their display names carry the same gold-bold
		// "UpsideDown " prefix that isPluginItem and onMobInteract look for.
		ItemStack changer = new ItemStack(Material.BLAZE_ROD);
		ItemMeta meta = changer.getItemMeta();
		meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "UpsideDown Changer");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.DARK_PURPLE + "Right Click a mob with this to make");
		lore.add(ChatColor.DARK_PURPLE + "it either upside down or normal!");
		meta.setLore(lore);
		changer.setItemMeta(meta);

		ItemStack follower = new ItemStack(Material.BONE);
		ItemMeta meta2 = follower.getItemMeta();
		meta2.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "UpsideDown Follower");
		List<String> lore2 = new ArrayList<String>();
		lore2.add(ChatColor.DARK_PURPLE + "Right Click a mob with this");
		lore2.add(ChatColor.DARK_PURPLE + "to make it follow you!");
		meta2.setLore(lore2);
		follower.setItemMeta(meta2);

		// Console and other non-player senders stop here, so every later branch can cast the
		// sender to Player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command!");
			return true;
		}

		if (sender instanceof Player) {
			Player p = (Player) sender;

			// Only the menu, the usage list and the amount setting sit inside this name test; the
			// changer and follower blocks further down run for any command routed to this plugin.
			if (cmd.getName().equalsIgnoreCase("upsidedown") || cmd.getName().equalsIgnoreCase("ud")) {
				if (args.length == 0) {
					// With no arguments, the ud.menu.open permission alone decides whether the
					// menu opens.
					if (!p.hasPermission("ud.menu.open")) {
						p.sendMessage(ChatColor.RED + "You dont have permission for this command!");
						return true;
					}
					if (p.hasPermission("ud.menu.open") && args.length == 0) {
						p.openInventory(inv);
					}

				}

				if (args.length > 0) {
					// An empty branch: the three known sub-commands fall through to the checks
					// below, while anything else gets the usage text and returns.
					if (args[0].equalsIgnoreCase("amount") || args[0].equalsIgnoreCase("changer")
							|| args[0].equalsIgnoreCase("follower")) {
					} else {
						p.sendMessage(ChatColor.RED + "Commands" + ": " + ChatColor.GRAY + ChatColor.BOLD + "/"
								+ ChatColor.GRAY + "ud" + ", " + ChatColor.BOLD + "/" + ChatColor.GRAY + "upsidedown"
								+ ", " + ChatColor.BOLD + "/" + ChatColor.GRAY + "ud amount <amount>");
						p.sendMessage(
								ChatColor.GRAY + "" + ChatColor.BOLD + "/" + ChatColor.GRAY + "upsidedown amount <amount>, "
										+ ChatColor.BOLD + "/" + ChatColor.GRAY + "ud changer" + ", " + ChatColor.BOLD + "/"
										+ ChatColor.GRAY + "upsidedown changer" + ", " + ChatColor.GRAY + ChatColor.BOLD + "/"
										+ ChatColor.GRAY + "upsidedown follower" + ", " + ChatColor.BOLD + "/" + ChatColor.GRAY
										+ "ud follower" + "." + "");
						return true;
					}

					if (args[0].equalsIgnoreCase("amount")) {
						// "amount" with no value, e.g. "/ud amount", only prints the correct
						// usage.
						if (args.length == 1) {
							p.sendMessage(ChatColor.RED + "Correct Usage" + ": " + ChatColor.GRAY + "/ud amount <amount>"
									+ ChatColor.BOLD + " or " + ChatColor.GRAY + "/upsidedown amount <amount>" + ".");
							return true;
						}

						if (args.length == 2) {

							// isInt rejects non-numbers and values outside the int range, e.g.
							// "abc" or "99999999999", so the parseInt below cannot throw.
							if (!isInt(args[1])) {
								p.sendMessage(ChatColor.RED + "Correct Usage" + ": " + ChatColor.GRAY + "/ud amount <amount>"
										+ ChatColor.BOLD + " or " + ChatColor.GRAY + "/upsidedown amount <amount>" + ".");
								return true;
							}
							if (isInt(args[1])) {
								int max = Integer.parseInt(args[1]);
								// Accepts 1 to 64, one full stack. Example: "/ud amount 16" saves
								// 16 under the key amount, and onSelect then gives 16 eggs per
								// click, while "0" or "-3" gets the range message. The permission
								// is checked only once the value is in range.
								if (max <= 64 && max >= 1) {
									if (!p.hasPermission("ud.amount")) {
										p.sendMessage(ChatColor.RED + "You dont have permission for this command!");
										return true;
									}
									getConfig().set("amount", max);
									saveConfig();
									p.sendMessage(ChatColor.GREEN + "The amount of eggs people will get is now: "
											+ ChatColor.AQUA + max + ".");
									return true;

								} else if (max < 1 || max > 64) {
									p.sendMessage(ChatColor.RED + "Please specifiy an amount between 1 - 64.");
									return true;
								}
							}

						}
					}
				}

			}

			// Three or more arguments, e.g. "/ud amount 5 x", pass through the amount block above
			// without a match, because that block handles only lengths 1 and 2; they are caught
			// here.
			if (args.length > 2 && args[0].equalsIgnoreCase("amount")) {
				p.sendMessage(ChatColor.RED + "Correct Usage" + ": " + ChatColor.GRAY + "/ud amount <amount>"
						+ ChatColor.BOLD + " or " + ChatColor.GRAY + "/upsidedown amount <amount>" + ".");
				return true;
			}

			// Gives the changer rod only when there is exactly one argument, under the ud.changer
			// permission; extra arguments fall to the usage check below.
			if (args.length == 1 && args[0].equalsIgnoreCase("changer")) {
				if (!p.hasPermission("ud.changer")) {
					p.sendMessage(ChatColor.RED + "You dont have permission for this command!");
					return true;
				}
				p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "You have recieved a UpsideDown Changer!");
				p.sendMessage(ChatColor.DARK_AQUA + "»" + " Right Click a mob with it to make");
				p.sendMessage(ChatColor.DARK_AQUA + "   it either upside down or normal!");
				p.getInventory().addItem(changer);
			}

			if (args.length > 1 && args[0].equalsIgnoreCase("changer")) {
				p.sendMessage(ChatColor.RED + "Correct Usage" + ": " + ChatColor.GRAY + "/ud changer" + ChatColor.BOLD + " or "
						+ ChatColor.GRAY + "/upsidedown changer" + ".");
				return true;
			}

			// Same pattern for the follower bone, under the ud.follower permission.
			if (args.length == 1 && args[0].equalsIgnoreCase("follower")) {
				if (!p.hasPermission("ud.follower")) {
					p.sendMessage(ChatColor.RED + "You dont have permission for this command!");
					return true;
				}
				p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "You have recieved a UpsideDown Follower!");
				p.sendMessage(ChatColor.DARK_AQUA + "»" + " Right Click a mob with it");
				p.sendMessage(ChatColor.DARK_AQUA + "   to make it follow you!");
				p.getInventory().addItem(follower);
			}

			if (args.length > 1 && args[0].equalsIgnoreCase("follower")) {
				p.sendMessage(ChatColor.RED + "Correct Usage" + ": " + ChatColor.GRAY + "/ud follower" + ChatColor.BOLD + " or "
						+ ChatColor.GRAY + "/upsidedown follower" + ".");
				return true;
			}
		}
		return true;
	}

	/**
	 * Recognises this plugin's items by material plus the gold-bold "UpsideDown " prefix of the
	 * display name. The null, hasItemMeta and hasDisplayName checks come first, so a stack without
	 * a name returns false before its name is read.
	 */
	private boolean isPluginItem(ItemStack item, Material type) {
		return item != null && item.getType() == type && item.hasItemMeta() && item.getItemMeta().hasDisplayName()
				&& item.getItemMeta().getDisplayName().startsWith(ChatColor.GOLD + "" + ChatColor.BOLD + "UpsideDown ");
	}

	/**
	 * Returns whether Integer.parseInt accepts the text. A leading sign is allowed, so "-5" gives
	 * true, and the range check in onCommand then rejects it.
	 */
	private boolean isInt(String string) {
		try {
			Integer.parseInt(string);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Handles right clicks with a named monster egg. Clicking air is always cancelled for such an
	 * egg, so it never spawns a mob that way. Clicking a block with a plugin egg spawns the mob
	 * named in the egg one block above the clicked block and uses up one egg.
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent evt) {
		Player p = evt.getPlayer();
		// Any held item with a display name gets past this guard; the two branches below narrow it
		// to monster eggs.
		if (p.getItemInHand() != null && p.getItemInHand().getItemMeta() != null
				&& p.getItemInHand().getItemMeta().getDisplayName() != null) {
			if (evt.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.MONSTER_EGG) {
				evt.setCancelled(true);
				// The null transparent set makes only air see-through, so the list follows the
				// view for up to 5 blocks and ends at the first block that is not air. If any
				// block in it is still water, the player is told to aim at a block instead.
				List<Block> lineOfSight = p.getLineOfSight(null, 5);
				for (Block b : lineOfSight) {
					if (b.getType() == Material.STATIONARY_WATER) {
						p.sendMessage(
								ChatColor.RED + "You cant place these on just water, place it on a block in the water.");
						return;
					}
				}

			}

			if (evt.getAction() == Action.RIGHT_CLICK_BLOCK && isPluginItem(p.getItemInHand(), Material.MONSTER_EGG)) {

				// The branches test display-name text in order and the first match wins, so the
				// mob type comes from the name alone, not from the egg's data byte. Each branch
				// cancels the event so vanilla spawning does not also run, spawns at the clicked
				// block plus one in y, marks the mob with setName, then consumes one egg.
				if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Creeper")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.CREEPER);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Skeleton")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.SKELETON);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Spider")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.SPIDER);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().endsWith("UpsideDown Zombie")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.ZOMBIE);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Slime")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.SLIME);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Ghast")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.GHAST);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Zombie Pigman")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.PIG_ZOMBIE);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Enderman")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.ENDERMAN);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Cave Spider")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.CAVE_SPIDER);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Silverfish")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.SILVERFISH);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Blaze")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.BLAZE);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Magma Cube")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.MAGMA_CUBE);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Bat")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.BAT);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Witch")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.WITCH);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Endermite")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.ENDERMITE);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Guardian")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.GUARDIAN);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Pig")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.PIG);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Sheep")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.SHEEP);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Cow")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.COW);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Chicken")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.CHICKEN);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Squid")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.SQUID);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Wolf")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.WOLF);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Mooshroom")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.MUSHROOM_COW);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Ocelot")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.OCELOT);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getInventory().getItemInHand().getItemMeta().getDisplayName()
						.contains("UpsideDown Horse")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.HORSE);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Rabbit")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.RABBIT);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				} else if (p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Villager")) {
					evt.setCancelled(true);
					Entity mob = p.getWorld().spawnEntity(evt.getClickedBlock().getLocation().add(new Vector(0, 1, 0)),
							EntityType.VILLAGER);
					setName(mob);
					isUsed(p.getItemInHand(), p);
					return;
				}

			}

		}
	}

	/**
	 * A stack of more than one loses one item. At exactly one the held stack is removed from the
	 * hand instead of being set to zero.
	 */
	private void isUsed(ItemStack item, Player p) {
		if (item.getAmount() > 1) {
			item.setAmount(item.getAmount() - 1);
			return;
		} else if (item.getAmount() == 1) {
			p.setItemInHand(null);
			return;
		}
	}

	/**
	 * Writes the marker name: formatting codes for black, magic, italic, underline and
	 * strikethrough, followed by "Grumm". onMobInteract checks for this exact string in several
	 * places, so a change here must be made in every copy there too.
	 */
	private void setName(Entity mob) {
		mob.setCustomName(ChatColor.BLACK + "" + ChatColor.MAGIC + "" + ChatColor.ITALIC + "" + ChatColor.UNDERLINE + ""
				+ ChatColor.STRIKETHROUGH + "Grumm");
		// Keeps the name hidden above the mob; the name stays on the entity only as a marker.
		mob.setCustomNameVisible(false);
	}

	/**
	 * Cancels every click while the selector is the open top inventory, so nothing can be taken or
	 * moved. A click on an egg inside the menu itself closes the menu and gives a copy of that
	 * egg, sized by the saved amount.
	 */
	@EventHandler
	public void onSelect(InventoryClickEvent evt) {
		Player p = (Player) evt.getWhoClicked();
		Inventory inventory = evt.getInventory();
		// The menu is found by its title, so any other inventory with the same title is treated
		// the same way.
		if (inventory.getName().equals(inv.getName())) {
			evt.setCancelled(true);
			if (evt.getClickedInventory() != null && evt.getClickedInventory().getName().equals(inv.getName())
					&& evt.getCurrentItem().getType() == Material.MONSTER_EGG) {
				p.closeInventory();
				// Copying leaves the menu's own egg untouched. If the config has no amount key,
				// getInt returns 0.
				ItemStack egg = new ItemStack(evt.getCurrentItem());
				egg.setAmount(getConfig().getInt("amount"));
				p.getInventory().addItem(egg);
			}
		}
	}

	/**
	 * Handles right clicks on entities with three tools in turn: a name tag on a marked mob is
	 * blocked, the changer rod toggles the marker, and the follower bone starts, refuses or ends
	 * following. The tools differ by material, so one held item can match only one of these
	 * blocks.
	 */
	@EventHandler
	public void onMobInteract(PlayerInteractEntityEvent evt) {
		Player p = evt.getPlayer();
		Entity mob = evt.getRightClicked();

		// Upside down mobs can't be renamed with a name tag
		if (p.getItemInHand() != null && p.getItemInHand().getType() == Material.NAME_TAG) {
			if (!(mob instanceof Player)) {
				// Only the plain text "Grumm" is checked here, so any name containing it is
				// protected, with or without the formatting codes.
				if (mob.getCustomName() != null && mob.getCustomName().contains("Grumm")) {
					evt.setCancelled(true);
					p.sendMessage(ChatColor.RED + "You cant name these mobs!");
				}
			}
		}

		// Blaze Rod - Change mobs
		if (p.getItemInHand() != null && p.getItemInHand().getType() == Material.BLAZE_ROD) {
			if (!(mob instanceof Player) && isPluginItem(p.getItemInHand(), Material.BLAZE_ROD)
					&& p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Changer")) {
				evt.setCancelled(true);
				// The wither and the ender dragon are refused. The cancel above still applies, so
				// nothing else happens on that click.
				if (mob.getType() == EntityType.WITHER || mob.getType() == EntityType.ENDER_DRAGON) {
					p.sendMessage(ChatColor.RED + "You cant use this item on this entity!");
					return;
				}
				if (mob.getType() != EntityType.WITHER && mob.getType() != EntityType.ENDER_DRAGON) {
					// Toggle: a marked mob loses its custom name entirely, and any other mob gets
					// the marker. Example: clicking a cow named "Bob" replaces that name with the
					// marker, and a second click clears the name.
					if (mob.getCustomName() != null
							&& mob.getCustomName()
							.contains(ChatColor.BLACK + "" + ChatColor.MAGIC + "" + ChatColor.ITALIC + ""
									+ ChatColor.UNDERLINE + "" + ChatColor.STRIKETHROUGH + "Grumm")) {
						mob.setCustomName(null);
						return;
					}

					mob.setCustomName(ChatColor.BLACK + "" + ChatColor.MAGIC + "" + ChatColor.ITALIC + ""
							+ ChatColor.UNDERLINE + "" + ChatColor.STRIKETHROUGH + "Grumm");
					mob.setCustomNameVisible(false);
				}
			}
		}

		// Pet Follower
		if (p.getItemInHand() != null && p.getItemInHand().getType() == Material.BONE
				&& p.getItemInHand().getItemMeta() != null && p.getItemInHand().getItemMeta().getDisplayName() != null
				&& p.getItemInHand().getItemMeta().getDisplayName().contains("UpsideDown Follower")
				&& isPluginItem(p.getItemInHand(), Material.BONE)) {
			// Following starts only if no player's follower already has this UUID and the mob
			// carries the marker. containsValue scans every entry, so a mob that follows someone
			// else falls to the branch below.
			if (!owners.containsValue(mob.getUniqueId())
					&& mob.getCustomName() != null
					&& mob.getCustomName()
					.contains(ChatColor.BLACK + "" + ChatColor.MAGIC + "" + ChatColor.ITALIC + "" + ChatColor.UNDERLINE
							+ "" + ChatColor.STRIKETHROUGH + "Grumm")) {
				// These mob types, and entities that are not mobs, are refused as followers. The
				// check comes before the event is cancelled, so the click still reaches the mob.
				if (mob.getType() == EntityType.WITHER || mob.getType() == EntityType.ENDER_DRAGON
						|| mob.getType() == EntityType.SLIME || mob.getType() == EntityType.GHAST
						|| mob.getType() == EntityType.MAGMA_CUBE || mob.getType() == EntityType.BAT
						|| mob.getType() == EntityType.GUARDIAN || mob.getType() == EntityType.SQUID
						|| !(((CraftEntity) mob).getHandle() instanceof EntityInsentient)) {
					p.sendMessage(ChatColor.RED + "This kind of mob cant follow you!");
					return;
				}
				evt.setCancelled(true);
				p.sendMessage(ChatColor.GREEN + "This upside down mob is now following you!");
				// The map holds one mob per player, so a new follower replaces the earlier UUID and
				// PetFollow cancels the earlier mob's timer.
				owners.put(p, mob.getUniqueId());
				// The value 0.225 is written to the mob's movement speed attribute on every timer
				// run.
				PetFollow(p, mob, 0.225);
				return;
			}
			// Reached for a marked mob that already follows some player, not necessarily this one.
			// The mob is removed from the world, and its timer cancels itself on the next run
			// because the pet is no longer valid; the owners entry is left as it is.
			if (mob.getCustomName() != null && mob.getCustomName()
					.contains(ChatColor.BLACK + "" + ChatColor.MAGIC + "" + ChatColor.ITALIC + "" + ChatColor.UNDERLINE
							+ "" + ChatColor.STRIKETHROUGH + "Grumm")) {
				p.sendMessage(ChatColor.YELLOW + "That mob is not following you anymore!");
				mob.remove();
				return;
			}
			// Named but unmarked mobs and unnamed mobs get the same refusal, and neither path
			// cancels the event.
			if (mob.getCustomName() != null && !mob.getCustomName()
					.contains(ChatColor.BLACK + "" + ChatColor.MAGIC + "" + ChatColor.ITALIC + "" + ChatColor.UNDERLINE
							+ "" + ChatColor.STRIKETHROUGH + "Grumm")) {
				p.sendMessage(ChatColor.RED + "This only works on upside down mobs!");
				return;
			}
			if (mob.getCustomName() == null) {
				p.sendMessage(ChatColor.RED + "This only works on upside down mobs!");
				return;
			}
		}
	}

	/**
	 * Starts a repeating task that keeps the pet near the player. Each run stops the task when the
	 * pet is gone or the player is offline, hands the pet's navigation a path to a point next to
	 * the player, teleports the pet when it is far away, and rewrites its movement speed. The pet
	 * must be backed by an EntityInsentient, which onMobInteract checks before calling this.
	 */
	public void PetFollow(final Player player, final Entity pet, final double speed) {
		@SuppressWarnings("deprecation")
		BukkitRunnable run = new BukkitRunnable() {
			public void run() {
				if (!pet.isValid() || !player.isOnline()) {
					cancel();
					return;
				}
				// This cast relies on the EntityInsentient check that onMobInteract makes before
				// starting the task.
				EntityInsentient petEntity = (EntityInsentient) ((CraftEntity) pet).getHandle();
				petEntity.getNavigation().a(2.0F);
				Location targetLocation = player.getLocation();
				// The target is offset by +1 in x and z from the player's position, e.g. a player
				// at (100, 64, 200) gives (101, 64, 201).
				PathEntity path = petEntity.getNavigation().a(targetLocation.getX() + 1,
						targetLocation.getY(), targetLocation.getZ() + 1);
				// With a null path the navigation calls are skipped for this run; the distance
				// check below still applies.
				if (path != null) {
					petEntity.getNavigation().a(path, 1.0);
					petEntity.getNavigation().a(2.0);
				}

				// The cast truncates the distance, so 10.9 blocks becomes 10 and the pet is only
				// teleported once it is 11 or more blocks away, or in another world.
				int distance = !pet.getWorld().equals(player.getWorld()) ? Integer.MAX_VALUE
						: (int) Bukkit.getPlayer(player.getName()).getLocation().distance(pet.getLocation());
				if (distance > 10) {
					if (!pet.isDead()) {
						// Teleports to the player's exact location, not to the offset point used
						// for the path.
						pet.teleport(player.getLocation());
					}
				}
				// Movement speed
				AttributeInstance attributes = ((EntityInsentient) ((CraftEntity) pet).getHandle())
						.getAttributeInstance(GenericAttributes.MOVEMENT_SPEED);
				// The speed is set on every run, so it is reapplied if anything else changes it.
				attributes.setValue(speed);
			}
		};
		// Starts after 20 ticks and repeats every 10 ticks, which is one second and then twice a
		// second at 20 ticks per second. It runs until the pet or the player check in run()
		// cancels it, or a new follower of the same player replaces it.
		BukkitRunnable earlier = followTasks.put(player, run);
		// For a player's first follower the map held no task, and put returns null.
		if (earlier != null) {
			earlier.cancel();
		}
		run.runTaskTimer(this, 20, 10);
	}
}
