/*
 * Loads config.yml from the plugin's data folder, first copying the bundled default out of the jar
 * when no file exists. Every setting is then exposed through a static getter that reads the shared
 * fb field. The getters rely on fb, so the constructor must run once before any of them is called.
 * Main does this early in onEnable.
 */
package de.bellebex.antilag.config;

import de.bellebex.antilag.Main;
import de.bellebex.antilag.utils.FileBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.bukkit.Bukkit;

public class AntiLagConfig
{
	
	private static FileBuilder	fb;
	
	public AntiLagConfig()
	{
		// Prints the data folder path to the console.
		Bukkit.getConsoleSender().sendMessage(Main.instance.getDataFolder().getPath());
		
		// An existing file is kept as it is, so edits to it survive restarts. Defaults are written
		// only when the file is missing.
		if (new File(Main.instance.getDataFolder(), "config.yml").exists())
		{
			fb = new FileBuilder(Main.instance.getDataFolder().getPath(), "config.yml");
		}
		else
		{
			saveDefaultConfig();
			
			fb = new FileBuilder(Main.instance.getDataFolder().getPath(), "config.yml");
		}
	}

	/**
	 * Reads the /config.yml resource from the jar into a string as UTF-8, then writes that text to
	 * the data folder. Any file already there is overwritten. On a read error, the stack trace is
	 * printed and whatever was read so far is still written.
	 */
	public void saveDefaultConfig()
	{
		StringWriter writer = new StringWriter();
		try (InputStream input = this.getClass().getResourceAsStream("/config.yml"))
		{
			IOUtils.copy(input, writer, "UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		String text = writer.toString();
		File file = new File(Main.instance.getDataFolder().getPath(), "config.yml");
		if (!file.exists())
		{
			try
			{
				// The folders are created first, because createNewFile cannot create a file whose
				// parent directory is missing.
				Main.instance.getDataFolder().mkdirs();
				file.createNewFile();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		try
		{
			// FileWriter encodes the text with the platform default charset, not the UTF-8 used
			// for reading.
			FileWriter fw = new FileWriter(file);
			fw.write(text);
			fw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * TPS at or below this value is read as the point to switch redstone off. The paired
	 * reactivate value is read by the same key style.
	 */
	public static double getRedstoneTPSLimit()
	{
		return fb.getDouble("redstoneTpsDisable");
	}
	
	public static double getRedstoneTPSRenable()
	{
		return fb.getDouble("redstoneTpsReactivate");
	}
	
	public static String getRedstoneDisableMessage()
	{
		return fb.getString("redstoneDisableMessage");
	}
	
	public static String getRedstoneReactivatedMessage()
	{
		return fb.getString("redstoneReactivatedMessage");
	}
	
	public static boolean preventRedstoneClocks()
	{
		return fb.getBoolean("preventRedstoneClocks");
	}
	
	public static String getPermissionForRedstoneClock()
	{
		return fb.getString("redstoneClockMessagePermission");
	}
	
	/**
	 * RedstoneEvents compares the shared RedstoneClockManager.rst counter against this value.
	 */
	public static long getMaxChanges()
	{
		return fb.getLong("maxSignalChanges");
	}
	
	public static boolean useSign()
	{
		return fb.getBoolean("useSign");
	}
	
	public static boolean sendMessage()
	{
		return fb.getBoolean("sendMessage");
	}
	
	public static long getTimePeriod()
	{
		return fb.getLong("timePeriod");
	}
	
	/**
	 * RedstoneEvents writes at most the first four entries onto a sign.
	 */
	public static List<String> getSignLines()
	{
		return fb.getStringList("redstoneClockSignLines");
	}
	
	public static List<String> getRedstoneClockBypassWorlds()
	{
		return fb.getStringList("bypassRedstoneClocksWorlds");
	}
	
	public static boolean removePassive()
	{
		return fb.getBoolean("removePassive");
	}
	
	public static boolean removeHostile()
	{
		return fb.getBoolean("removeHostile");
	}
	
	public static boolean removeNamed()
	{
		return fb.getBoolean("removeNamed");
	}
	
	public static boolean removeItems()
	{
		return fb.getBoolean("removeItems");
	}
	
	public static List<String> getClearLagBypassWorlds()
	{
		return fb.getStringList("bypassClearLagWorlds");
	}
	
	public static String clearLagPermission()
	{
		return fb.getString("clearLagPermission");
	}
	
	public static String noPermissionMessage()
	{
		return fb.getString("noPermissionMessage");
	}
	
	public static String clearLagMessage()
	{
		return fb.getString("clearLagMessage");
	}
	
	/**
	 * The value -1 disables the automatic clear, and any other value enables it, including 0. For
	 * example, -1 gives false and 300 gives true.
	 */
	public static boolean useAutomaticClearLag()
	{
		return fb.getLong("automaticClearLag") != -1;
	}
	
	/**
	 * Reads the same key as useAutomaticClearLag, returning the raw number.
	 */
	public static long getAutomaticClearLagTime()
	{
		return fb.getLong("automaticClearLag");
	}
	
	public static String autoMessageSeconds()
	{
		return fb.getString("autoMessageSeconds");
	}
	
	public static String autoMessageMinutes()
	{
		return fb.getString("autoMessageMinutes");
	}
	
	public static String redstoneClockMessage()
	{
		return fb.getString("redstoneClockMessage");
	}
	
	public static double tntPrimeDisable()
	{
		return fb.getDouble("tntPrimeDisable");
	}
	
	public static double tntPrimeReactivate()
	{
		return fb.getDouble("tntPrimeReactivate");
	}
	
	public static String tntPrimeDisableMessage()
	{
		return fb.getString("tntPrimeDisableMessage");
	}
	
	public static String tntPrimeReactivatedMessage()
	{
		return fb.getString("tntPrimeReactivatedMessage");
	}
	
	/**
	 * Applied in RedstoneEvents when each world initialises.
	 */
	public static boolean noSpawnChunks()
	{
		return fb.getBoolean("noSpawnChunks");
	}
	
	public static boolean autoChunk()
	{
		return fb.getBoolean("autoChunk");
	}
	
}
