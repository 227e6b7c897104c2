// Stand-in for the game server: it loads the plugin that plugin.yml names the way a server does,
// then takes one typed player action a line from standard input and prints what a person would
// see. Walking, mob movement, rendering and the rest of the game are not done here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_8_R3.EntityInsentient;
import net.minecraft.server.v1_8_R3.GenericAttributes;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** The running server, which the static API calls hand on to. */
	public static Server current;

	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	private final World world = new World();
	private final Map<String, World> otherWorlds = new HashMap<String, World>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}
	};

	/**
	 * Loads and enables the plugin, with its data folder plugins/NAME under the given folder.
	 */
	@SuppressWarnings("unchecked")
	public Server(File folder) throws Exception {
		current = this;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (String name : declared.keySet()) {
			Command command = new Command(name);
			commands.put(name.toLowerCase(), command);
			Object aliases = declared.get(name) == null ? null : declared.get(name).get("aliases");
			for (Object alias : aliases instanceof List ? (List<Object>) aliases : Arrays.asList(aliases)) {
				if (alias != null) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.handle(line);
		}
	}

	/**
	 * Carries out one action; what the plugin throws is printed, as a server logs it.
	 */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			act(words);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			System.out.println("unknown action or name: " + line.trim());
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Runs the plugin's code, so that what it throws is not taken for a mistyped action.
	 */
	private static void runPlugin(Runnable code) throws InvocationTargetException {
		try {
			code.run();
		} catch (RuntimeException e) {
			throw new InvocationTargetException(e);
		}
	}

	private void act(String[] words) throws Exception {
		String action = words[0];
		if (action.isEmpty()) {
			return;
		} else if (action.equals("join")) {
			// Joining here only puts the player into the map and calls no event, whereas a Bukkit
			// server calls PlayerJoinEvent for plugins when a player joins.
			players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(world, 0, 64, 0)));
		} else if (action.equals("console") && words.length > 1 && words[1].startsWith("/")) {
			command(console, words);
		} else if (action.equals("spawn")) {
			world.spawnEntity(location(words, 2), EntityType.valueOf(words[1].toUpperCase()));
		} else if (action.equals("block")) {
			block(words, 2).setType(Material.valueOf(words[1].toUpperCase()));
		} else if (action.equals("tick")) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				// An exception from one task goes up through act and stops this task run, any
				// later task and any remaining ticks, whereas the Bukkit scheduler logs a task's
				// exception and goes on with the other tasks.
				for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
					runPlugin(() -> {
						if (!task.tick()) {
							tasks.remove(task);
						}
					});
				}
			}
		} else if (action.equals("mobs")) {
			for (int i = 0; i < world.getEntities().size(); i++) {
				Entity mob = world.getEntities().get(i);
				Object handle = ((CraftEntity) mob).getHandle();
				if (mob.isValid()) {
					System.out.println((i + 1) + " " + mob.getType() + " at " + mob.getLocation() + " name " + mob.getCustomName()
							+ " shown " + mob.isCustomNameVisible() + (handle instanceof EntityInsentient ? " path "
									+ ((EntityInsentient) handle).getNavigation().getPath() + " speed "
									+ ((EntityInsentient) handle).getNavigation().getSpeed() + " movement "
									+ ((EntityInsentient) handle).getAttributeInstance(GenericAttributes.MOVEMENT_SPEED).getValue()
									: ""));
				}
			}
		} else if (action.equals("show") && players.containsKey(words[1])) {
			Player player = players.get(words[1]);
			Inventory open = player.getOpenInventory();
			System.out.println("open " + (open == null ? "" : open.getName()));
			show("open", open);
			show("own", player.getInventory());
			System.out.println("held " + player.getInventory().getHeldItemSlot());
		} else if (players.containsKey(action) && words.length > 1) {
			act(players.get(action), words);
		} else {
			throw new IllegalArgumentException();
		}
	}

	private void act(Player player, String[] words) throws Exception {
		String action = words[1];
		Event event = null;
		if (action.startsWith("/")) {
			command(player, words);
		} else if (action.equals("give")) {
			int amount = words.length > 3 ? Integer.parseInt(words[3]) : 1;
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), amount, (short) 0));
		} else if (action.equals("hold")) {
			player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
		} else if (action.equals("click")) {
			int slot = Integer.parseInt(words[2]);
			Inventory top = player.getOpenInventory() == null ? player.getInventory() : player.getOpenInventory();
			Inventory clicked = top;
			if (top != player.getInventory() && slot >= top.getSize()) {
				slot -= top.getSize();
				clicked = player.getInventory();
			}
			ItemStack item = clicked.getItem(slot);
			event = new InventoryClickEvent(player, top, clicked, item == null ? new ItemStack(Material.AIR) : item);
		} else if (action.equals("use") && words[2].equals("air")) {
			event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null);
		} else if (action.equals("use")) {
			event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words, 2));
		} else if (action.equals("interact")) {
			int number = Integer.parseInt(words[2]);
			if (number < 1 || number > world.getEntities().size() || !world.getEntities().get(number - 1).isValid()) {
				System.out.println("unknown mob: " + number);
				return;
			}
			event = new PlayerInteractEntityEvent(player, world.getEntities().get(number - 1));
		} else if (action.equals("move")) {
			Location to = location(words, 2);
			World in = words.length > 5 ? otherWorlds.computeIfAbsent(words[5], name -> new World()) : world;
			player.teleport(new Location(in, to.getX(), to.getY(), to.getZ()));
		} else if (action.equals("quit")) {
			// Quitting calls no event, whereas a Bukkit server calls PlayerQuitEvent when a player
			// leaves.
			player.remove();
			players.remove(player.getName());
		} else {
			throw new IllegalArgumentException();
		}
		if (event != null) {
			pluginManager.callEvent(event);
			if (event.isCancelled()) {
				System.out.println("cancelled");
			}
		}
	}

	private void command(CommandSender sender, String[] words) throws InvocationTargetException {
		Command command = commands.get(words[1].substring(1).toLowerCase());
		if (command == null) {
			System.out.println("unknown command: " + words[1]);
			return;
		}
		// The boolean that onCommand returns is dropped here, whereas a Bukkit server sends the
		// command's declared usage text to the sender when onCommand returns false.
		runPlugin(() -> plugin.onCommand(sender, command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length)));
	}

	private Location location(String[] words, int from) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
				Double.parseDouble(words[from + 2]));
	}

	private Block block(String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
				Integer.parseInt(words[from + 2]));
	}

	private static void show(String where, Inventory inventory) {
		for (int slot = 0; inventory != null && slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				System.out.println(where + " " + slot + " " + item.getType() + " x" + item.getAmount() + " data "
						+ item.getDurability() + (item.hasItemMeta()
								? " name " + item.getItemMeta().getDisplayName() + " lore " + item.getItemMeta().getLore()
								: ""));
			}
		}
	}
}
