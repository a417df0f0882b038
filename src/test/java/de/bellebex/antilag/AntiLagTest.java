/*
 * Each test resets the plug-in's static state, may write an edited config.yml into a temporary
 * plugins folder, and builds a StandInServer with one world and a player holding both permissions
 * before loading the plug-in. It then drives ticks, events and commands through that server.
 * Assertions read the player's received messages, the world's entities, block types and loaded
 * chunks.
 */
package de.bellebex.antilag;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bellebex.antilag.utils.RedstoneClockManager;
import de.bellebex.antilag.utils.TPSMessageSender;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInBlock;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Each test enables the plug-in on a fresh stand-in server and drives it as players and the
 * console would.
 */
class AntiLagTest
{
	/**
	 * JUnit gives each test a fresh empty folder, so a config written by one test never reaches
	 * another, while a second start() in the same test sees the file the first left.
	 */
	@TempDir
	File		plugins;
	StandInServer	server;
	StandInWorld	world;
	StandInPlayer	player;
	
	/** Each setting replaces its key's line of the bundled config.yml. */
	void start(String... settings) throws Exception
	{
		// These statics outlive a test and a restart within one, so they are reset before the
		// plug-in is enabled again.
		TPSMessageSender.redstoneDeactivated = false;
		TPSMessageSender.tntDeactivated = false;
		RedstoneClockManager.rst = 0;
		// With no settings nothing is written, so the plug-in must create config.yml itself, which
		// the first test compares with the bundled file.
		if (settings.length > 0)
		{
			String config = new String(Files.readAllBytes(bundledConfig()), StandardCharsets.UTF_8);
			for (String setting : settings)
			{
				// The multiline pattern swaps the whole line that starts with the key and a colon;
				// "removePassive: true" takes key removePassive and replaces that line whatever
				// its old value. A key the bundled file lacks is not added.
				config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*", setting);
			}
			new File(plugins, "AntiLag").mkdirs();
			Files.write(new File(plugins, "AntiLag/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		server = new StandInServer();
		world = server.createWorld("world");
		player = world.addPlayer("antilag.clearlag", "antilag.redstoneclock");
		// Loading comes last so the plug-in already sees this world and player when enabled;
		// worlds created afterwards reach it through WorldInitEvent.
		server.load(plugins);
	}
	
	Path bundledConfig() throws Exception
	{
		return Paths.get(getClass().getResource("/config.yml").toURI());
	}
	
	void ticks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			server.tick();
		}
	}
	
	/** Toggles the block's power count times. */
	void signals(Block block, int count)
	{
		for (int i = 0; i < count; i++)
		{
			// Current alternates: i=0 goes 0 to 15, i=1 goes 15 to 0, so 51 calls give 26 rising
			// and 25 falling changes.
			server.callEvent(new BlockRedstoneEvent(block, i % 2 * 15, (i + 1) % 2 * 15));
		}
	}
	
	StandInBlock block(StandInWorld in, int x, Material type)
	{
		StandInBlock block = in.getBlockAt(x, 64, 0);
		block.setType(type);
		return block;
	}
	
	@Test
	void enableWritesTheDefaultConfigAndReadsAnEditedOne() throws Exception
	{
		start();
		assertArrayEquals(Files.readAllBytes(bundledConfig()), Files.readAllBytes(new File(plugins, "AntiLag/config.yml").toPath()));
		start("clearLagMessage: 'Edited %items'");
		server.dispatchCommand(server.getConsoleSender(), "clearlag");
		// Nothing was spawned, so %items becomes 0.
		assertEquals(Arrays.asList("Edited 0"), player.messages);
	}
	
	@Test
	void clearLagFromTheConsole() throws Exception
	{
		start("removePassive: true", "bypassClearLagWorlds: [nether]");
		world.spawn(Animals.class, null);
		// The empty name is cleared like no name, while "Bob" stays because removeNamed is left
		// unset here.
		world.spawn(Monster.class, "");
		world.spawn(Item.class, null);
		Entity named = world.spawn(Monster.class, "Bob");
		StandInWorld nether = server.createWorld("nether");
		nether.spawn(Monster.class, null);
		server.dispatchCommand(server.getConsoleSender(), "clearlag");
		assertEquals(Arrays.asList(named), world.getEntities());
		// The nether monster survives because that world is listed in bypassClearLagWorlds.
		assertEquals(1, nether.getEntities().size());
		assertEquals(Arrays.asList("§aRemoved 2 creatures and 1 items."), player.messages);
	}
	
	@Test
	void clearLagNeedsThePermissionAndRemoveNamedTakesNamedOnes() throws Exception
	{
		start("removeNamed: true");
		world.spawn(Monster.class, "Bob");
		StandInPlayer without = world.addPlayer();
		// Without antilag.clearlag the typed command is refused and the named monster remains.
		server.playerCommand(without, "/clearlag");
		assertEquals("§cYou do not have permission to do that.", without.messages.get(0));
		assertEquals(1, world.getEntities().size());
		server.playerCommand(player, "/clearlag");
		assertTrue(world.getEntities().isEmpty());
	}
	
	@Test
	void tpsAnswersThePlayerAlone() throws Exception
	{
		start();
		server.playerCommand(player, "/tps");
		assertEquals(1, player.messages.size());
		// A single message shows the reply is not also broadcast to this player; the value carries
		// two decimals.
		assertTrue(player.messages.get(0).matches("§eTPS: \\d+\\.\\d\\d"), player.messages.get(0));
	}
	
	@Test
	void lowTpsTurnsRedstoneAndTntOffThenOn() throws Exception
	{
		start();
		// The TPS task first runs at tick 100, TPSMessageSender at every 30th tick.
		ticks(100);
		// Each 100 ms sleep stretches a tick to about twice its normal 50 ms, so the measured rate
		// drops to about 10, below the 15.0 limit; 21 ticks refill all 21 slots of the TPS sample
		// ring.
		for (int i = 0; i < 21; i++)
		{
			Thread.sleep(100);
			server.tick();
		}
		assertEquals(Arrays.asList("§cThe TPS fell below 15.0: redstone is turned off.", "§cThe TPS fell below 15.0: TNT is turned off."), player.messages);
		BlockRedstoneEvent rising = new BlockRedstoneEvent(world.getBlockAt(0, 0, 0), 0, 15);
		server.callEvent(rising);
		// A rising current is forced to 0 while redstone is off.
		assertEquals(0, rising.getNewCurrent());
		ExplosionPrimeEvent prime = new ExplosionPrimeEvent(world.spawn(TNTPrimed.class, null));
		server.callEvent(prime);
		assertTrue(prime.isCancelled());
		// These ticks run with no sleep, so the measured rate hits the 20.0 cap, above the 18.0
		// limit, and both features return at the next check.
		ticks(30);
		assertEquals(Arrays.asList("§aThe TPS rose above 18.0: redstone is on again.", "§aThe TPS rose above 18.0: TNT is on again."), player.messages.subList(2, 4));
	}
	
	@Test
	void betweenTheLimitsTheStateHolds() throws Exception
	{
		// TPS is capped at 20.0 and so can never reach 25.0, while fast ticks stay above 15.0, so
		// the forced off state stays and no message is sent.
		start("redstoneTpsReactivate: 25.0", "tntPrimeReactivate: 25.0");
		TPSMessageSender.redstoneDeactivated = true;
		TPSMessageSender.tntDeactivated = true;
		ticks(151);
		assertTrue(TPSMessageSender.redstoneDeactivated && TPSMessageSender.tntDeactivated);
		assertTrue(player.messages.isEmpty());
		BlockRedstoneEvent falling = new BlockRedstoneEvent(world.getBlockAt(0, 0, 0), 15, 7);
		server.callEvent(falling);
		// A falling current passes unchanged even while redstone is off.
		assertEquals(7, falling.getNewCurrent());
	}
	
	@Test
	void redstoneClockBecomesASign() throws Exception
	{
		start();
		StandInPlayer without = world.addPlayer();
		StandInBlock wire = block(world, 1, Material.REDSTONE_WIRE);
		// With default settings 50 changes leave the wire in place; the 51st turns it into a sign.
		signals(wire, 50);
		assertEquals(Material.REDSTONE_WIRE, wire.getType());
		signals(wire, 1);
		assertEquals(Material.SIGN_POST, wire.getType());
		Sign sign = (Sign) wire.getState();
		assertEquals("§4Redstone clock", sign.getLine(0));
		assertEquals("§4removed", sign.getLine(1));
		assertEquals(Arrays.asList("§cA redstone clock was removed at 1 64 0 in world."), player.messages);
		// The notice reaches only the player holding antilag.redstoneclock.
		assertTrue(without.messages.isEmpty());
	}
	
	@Test
	void repeaterClocksBypassWorldsAndTheCountsPeriod() throws Exception
	{
		start("useSign: false", "bypassRedstoneClocksWorlds: [nether]");
		StandInBlock repeater = block(world, 0, Material.DIODE_BLOCK_OFF);
		signals(repeater, 51);
		// With useSign false the clock block becomes air instead of a sign.
		assertEquals(Material.AIR, repeater.getType());
		StandInBlock bypassed = block(server.createWorld("nether"), 0, Material.REDSTONE_WIRE);
		signals(bypassed, 51);
		assertEquals(Material.REDSTONE_WIRE, bypassed.getType());
		// The count starts again at tick 0 and every timePeriod (200 ticks).
		StandInBlock wire = block(world, 1, Material.REDSTONE_WIRE);
		// This runs tick 0, the first reset; the later 200 ticks include tick 200, the next reset,
		// so neither batch of 50 reaches 51 within one period.
		ticks(1);
		signals(wire, 50);
		ticks(200);
		signals(wire, 50);
		assertEquals(Material.REDSTONE_WIRE, wire.getType());
	}
	
	@Test
	void automaticClearCountsDownThenClears() throws Exception
	{
		start("automaticClearLag: 6");
		world.spawn(Monster.class, null);
		// 121 ticks cover the countdown from 5 down to 1 and the clear that follows it.
		ticks(121);
		List<String> expected = new ArrayList<>();
		for (int s = 5; s > 0; s--)
		{
			expected.add("§eCreatures and items are removed in " + s + " seconds.");
		}
		expected.add("§aRemoved 1 creatures and 0 items.");
		assertEquals(expected, player.messages);
		assertTrue(world.getEntities().isEmpty());
	}
	
	@Test
	void automaticClearOffAtMinusOne() throws Exception
	{
		// -1 disables the automatic clear: no countdown is sent and the monster stays.
		start("automaticClearLag: -1");
		world.spawn(Monster.class, null);
		ticks(121);
		assertEquals(1, world.getEntities().size());
		assertTrue(player.messages.isEmpty());
	}
	
	@Test
	void noSpawnChunksForWorldsLoadedLater() throws Exception
	{
		start("noSpawnChunks: true");
		// The new world fires WorldInitEvent, which with noSpawnChunks clears its
		// keepSpawnInMemory flag.
		assertFalse(server.createWorld("nether").getKeepSpawnInMemory());
	}
	
	@Test
	void autoChunkUnloadsWorldsWithoutPlayers() throws Exception
	{
		start("autoChunk: true");
		StandInWorld empty = server.createWorld("empty");
		empty.loadChunks(3);
		world.loadChunks(2);
		ticks(200);
		// After 200 ticks the empty world still holds its chunks; the next tick, number 200,
		// unloads them, while the world with a player keeps its 2.
		assertEquals(3, empty.getLoadedChunks().length);
		ticks(1);
		assertEquals(0, empty.getLoadedChunks().length);
		assertEquals(2, world.getLoadedChunks().length);
	}
}
