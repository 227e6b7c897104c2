package me.LantaRio.Mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/**
 * Drives the plugin as the stand-in server loads it, with the actions a player types.
 */
class MobsTest {
	/**
	 * The end of a mobs line for an upside-down mob: the custom name the plugin gives it, which is
	 * kept hidden; a mob turned back shows name null instead.
	 */
	static final String MARK = "name \u00A70\u00A7k\u00A7o\u00A7n\u00A7mGrumm shown false";

	/**
	 * JUnit makes this folder new and empty for each test, so no config carries over between
	 * tests.
	 */
	@TempDir
	File folder;

	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
	}

	/**
	 * Carries out the actions and returns what the server printed.
	 */
	String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush and UTF-8 keep the section-sign format codes intact when the buffer is decoded
		// below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			for (String line : lines) {
				server.handle(line);
			}
		} finally {
			// This is in finally, so an action that throws does not leave later output captured.
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(new File(folder, "plugins/Mobs/config.yml").toPath()), StandardCharsets.UTF_8);
	}

	static void assertHas(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed.contains(part), "missing " + part + " in:\n" + printed);
		}
	}

	@Test
	void enablingWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
		assertHas(config(), "amount: 1");
		Files.write(new File(folder, "plugins/Mobs/config.yml").toPath(), "amount: 7\n".getBytes());
		// A second server over the same folder: the edited file must survive enabling unchanged,
		// and its amount must be used, giving seven eggs in slot 0.
		server = new Server(folder);
		assertEquals("amount: 7\n", config());
		assertHas(run("join alice op", "alice /ud", "alice click 0", "show alice"), "own 0 MONSTER_EGG x7 data 50");
	}

	@Test
	void menuOpensWithTheEggsInFieldOrder() throws Exception {
		for (String label : new String[] { "/ud", "/upsidedown" }) {
			// Collects the data values of the eggs in the open menu, in slot order; both labels
			// must give the same 27.
			Matcher egg = Pattern.compile("open \\d+ MONSTER_EGG x1 data (\\d+) name \u00A76\u00A7lUpsideDown ")
					.matcher(run("join alice op", "alice " + label, "show alice"));
			StringBuilder data = new StringBuilder();
			while (egg.find()) {
				data.append(egg.group(1)).append(' ');
			}
			assertEquals("50 51 52 54 55 56 57 58 59 60 61 62 65 66 67 68 90 91 92 93 94 95 96 98 100 101 120 ",
					data.toString());
		}
		String printed = run("join bob", "bob /ud", "show bob");
		assertHas(printed, "You dont have permission", "open \n");
		assertFalse(printed.contains("MONSTER_EGG"));
	}

	@Test
	void amountIsSavedBetweenOneAndSixtyFour() throws Exception {
		assertHas(run("join alice op", "alice /ud amount 64"), "The amount of eggs people will get is now: \u00A7b64.");
		assertHas(config(), "amount: 64");
		assertHas(run("alice /ud amount 1"), "now: \u00A7b1.");
		assertHas(config(), "amount: 1");
	}

	@Test
	void amountErrorsChangeNothing() throws Exception {
		// 12 is not the default, so the last check shows that none of the failing commands below
		// saved anything.
		run("join alice op", "join bob", "alice /ud amount 12");
		String usage = "Correct Usage: \u00A77/ud amount <amount>";
		assertHas(run("alice /ud amount"), usage);
		assertHas(run("alice /ud amount ten"), usage);
		// This is past the int range, yet it gets the usage text like any other non-number.
		assertHas(run("alice /ud amount 99999999999"), usage);
		assertHas(run("alice /ud amount 5 6"), usage);
		assertHas(run("alice /ud amount 0"), "Please specifiy an amount between 1 - 64.");
		assertHas(run("alice /ud amount 65"), "Please specifiy an amount between 1 - 64.");
		assertHas(run("bob /ud amount 5"), "You dont have permission");
		assertHas(config(), "amount: 12");
	}

	@Test
	void changerAndFollowerAreGivenWithTheirLore() throws Exception {
		// The changer lands in slot 0 and the follower in slot 1, each with two lore lines.
		assertHas(run("join alice op", "alice /ud changer", "alice /upsidedown follower", "show alice"),
				"You have recieved a UpsideDown Changer!", "You have recieved a UpsideDown Follower!",
				"own 0 BLAZE_ROD x1 data 0 name \u00A76\u00A7lUpsideDown Changer lore [\u00A75Right Click a mob with this to make, \u00A75it either upside down or normal!]",
				"own 1 BONE x1 data 0 name \u00A76\u00A7lUpsideDown Follower lore [\u00A75Right Click a mob with this, \u00A75to make it follow you!]");
		String printed = run("alice /ud changer now", "alice /ud follower now", "join bob", "bob /ud changer",
				"bob /ud follower", "show alice", "show bob");
		assertHas(printed, "Correct Usage: \u00A77/ud changer", "Correct Usage: \u00A77/ud follower", "You dont have permission");
		// No third slot is filled and no receipt is printed, so the errors and refusals hand out
		// nothing.
		assertFalse(printed.contains("own 2") || printed.contains("recieved"), printed);
	}

	@Test
	void otherArgumentsListTheCommandsAndTheConsoleIsRefused() throws Exception {
		assertHas(run("join alice op", "alice /ud help"), "[alice] \u00A7cCommands: ", "ud follower.");
		assertHas(run("console /ud"), "[console] \u00A7cOnly players can use this command!");
	}

	@Test
	void clickingAnEggInTheMenuGivesTheConfiguredAmount() throws Exception {
		// The click on slot 4 is cancelled, closes the menu and puts three of that egg in slot 0.
		String printed = run("join alice op", "alice /ud amount 3", "alice /ud", "alice click 4", "show alice");
		assertHas(printed, "cancelled", "open \nown 0 MONSTER_EGG x3 data 55 name \u00A76\u00A7lUpsideDown Slime");
		// The clicks on slots 28 and 30 are both cancelled, but they give nothing and leave the
		// menu open.
		printed = run("alice give bone", "alice /ud", "alice click 28", "alice click 30", "show alice");
		assertEquals(2, printed.split("cancelled").length - 1);
		assertHas(printed, "open \u00A75\u00A7lUpsideDown Selector\n");
		assertFalse(printed.contains("own 2"), printed);
		// The menu is still open, so this click is cancelled; the next one is not.
		assertEquals("cancelled\n", run("alice click 0"));
		assertEquals("", run("alice click 1"));
	}

	@Test
	void eggsSpawnTheirMobAboveTheBlockAndAreUsedUp() throws Exception {
		run("join alice op", "alice /ud amount 2", "alice /ud", "alice click 3");
		// The egg from slot 3, used on the block at 5 63 -2, spawns a flipped zombie one block
		// above and leaves one of the two eggs.
		assertHas(run("alice use 5 63 -2", "show alice", "mobs"), "cancelled", "own 0 MONSTER_EGG x1 data 54",
				"1 ZOMBIE at 5.0 64.0 -2.0 " + MARK);
		assertFalse(run("alice use 0 63 0", "show alice").contains("own 0"));
		assertHas(run("mobs"), "2 ZOMBIE at 0.0 64.0 0.0");
	}

	@Test
	void eachEggSpawnsItsOwnMobAndAPlainEggNone() throws Exception {
		run("join alice op");
		for (String slot : new String[] { "6", "2", "8" }) {
			run("alice /ud", "alice click " + slot, "alice use 0 63 0");
		}
		assertHas(run("mobs"), "1 PIG_ZOMBIE", "2 SPIDER", "3 CAVE_SPIDER");
		// An egg without the plugin's name is not cancelled and spawns no fourth mob.
		String printed = run("alice give monster_egg", "alice use 0 63 0", "mobs");
		assertFalse(printed.contains("cancelled") || printed.contains("4 "), printed);
	}

	@Test
	void namedEggsAreNotUsedOnTheAir() throws Exception {
		run("join alice op", "alice /ud", "alice click 0");
		assertEquals("cancelled\n", run("alice use air"));
		// Water in the player's line of sight turns the silent refusal into a message.
		assertHas(run("block stationary_water 4 65 0", "alice use air"),
				"[alice] \u00A7cYou cant place these on just water, place it on a block in the water.");
		assertEquals("", run("alice give monster_egg", "alice hold 1", "alice use air"));
	}

	@Test
	void changerTurnsMobsUpsideDownAndBack() throws Exception {
		// Mobs 1 to 3 are a creeper, a wither and a cow, and the changer is held in slot 0.
		run("join alice op", "alice /ud changer", "spawn creeper 2 64 0", "spawn wither 3 64 0", "spawn cow 4 64 0");
		assertHas(run("alice interact 1", "mobs"), "cancelled", "1 CREEPER at 2.0 64.0 0.0 " + MARK);
		assertHas(run("alice interact 1", "mobs"), "cancelled", "1 CREEPER at 2.0 64.0 0.0 name null");
		assertHas(run("alice interact 2", "mobs"), "You cant use this item on this entity!", "2 WITHER at 3.0 64.0 0.0 name null");
		// A blaze rod without the changer's name prints nothing and leaves the cow plain.
		assertEquals("", run("alice give blaze_rod", "alice hold 1", "alice interact 3"));
		assertHas(run("mobs"), "3 COW at 4.0 64.0 0.0 name null");
	}

	@Test
	void followerMakesAnUpsideDownMobFollow() throws Exception {
		run("join alice op", "alice /ud changer", "alice /ud follower", "spawn zombie 2 64 0", "alice interact 1",
				"alice hold 1");
		// At tick 19 the follow task has not run yet, so the mob has no path.
		assertHas(run("alice interact 1", "tick 19", "mobs"), "This upside down mob is now following you!", "cancelled",
				"path null");
		// At tick 20 the task gives the mob a path, a speed and a movement value.
		assertHas(run("tick 1", "mobs"), "1 ZOMBIE at 2.0 64.0 0.0 " + MARK + " path 1.0 64.0 1.0 speed 2.0 movement 0.225");
		// At 10.9 blocks the mob stays put; at 11 it is moved onto the player at 13 64 0, and its
		// path ends one block off in +X and +Z, at 14 64 1.
		assertHas(run("alice move 12.9 64 0", "tick 10", "mobs"), "1 ZOMBIE at 2.0 64.0 0.0");
		assertHas(run("alice move 13 64 0", "tick 10", "mobs"), "1 ZOMBIE at 13.0 64.0 0.0 " + MARK + " path 14.0 64.0 1.0");
		// In another world, where the stub's distance would throw, the mob is still moved onto the
		// player.
		assertHas(run("alice move 5 70 5 nether", "tick 10", "mobs"), "1 ZOMBIE at 5.0 70.0 5.0 " + MARK);
		assertHas(run("alice interact 1", "mobs", "tick 10"), "That mob is not following you anymore!");
		assertTrue(run("mobs").isEmpty() && server.tasks.isEmpty());
		// Mob 2, a pig, is flipped and set to follow, then its player leaves; no task may survive
		// this.
		run("spawn pig 0 64 0", "alice hold 0", "alice interact 2", "alice hold 1", "alice interact 2", "alice quit");
		assertEquals("", run("tick 100"));
		assertTrue(server.tasks.isEmpty());
	}

	@Test
	void followerRefusesSomeMobsAndPlainOnes() throws Exception {
		run("join alice op", "alice /ud changer", "alice /ud follower");
		// These spawn as mobs 1 to 7; the stub CraftEntity gives the minecart a plain internal
		// entity, not a mob.
		String[] refused = { "slime", "ghast", "magma_cube", "bat", "guardian", "squid", "minecart" };
		for (int i = 0; i < refused.length; i++) {
			run("spawn " + refused[i] + " 2 64 0", "alice hold 0", "alice interact " + (i + 1), "alice hold 1");
			assertEquals("[alice] \u00A7cThis kind of mob cant follow you!\n", run("alice interact " + (i + 1)));
		}
		assertHas(run("spawn pig 2 64 0", "alice interact 8"), "This only works on upside down mobs!");
		assertTrue(server.tasks.isEmpty());
	}

	@Test
	void nameTagsAreRefusedOnUpsideDownMobsOnly() throws Exception {
		run("join alice op", "alice /ud changer", "spawn cow 2 64 0", "spawn cow 3 64 0", "alice interact 1",
				"alice give name_tag", "alice hold 1");
		// The name tag is refused and the use cancelled only on the flipped cow; on the plain cow
		// 2 nothing is printed.
		assertEquals("[alice] \u00A7cYou cant name these mobs!\ncancelled\n", run("alice interact 1"));
		assertEquals("", run("alice interact 2"));
	}
}
