/*
 * Starts the plugin by storing the instance, loading the configuration, creating the redstone
 * clock manager, scheduling repeating tasks, and registering the clearlag command and both
 * listeners. The order matters: instance is set before AntiLagConfig, because its constructor
 * reads Main.instance. The configuration must also load before the automatic-clear and
 * chunk-unload flags are checked.
 */
package de.bellebex.antilag;

import de.bellebex.antilag.commands.ClearLag;
import de.bellebex.antilag.config.AntiLagConfig;
import de.bellebex.antilag.events.RedstoneEvents;
import de.bellebex.antilag.events.TPSListener;
import de.bellebex.antilag.utils.AutoClearLag;
import de.bellebex.antilag.utils.RedstoneClockManager;
import de.bellebex.antilag.utils.TPS;
import de.bellebex.antilag.utils.TPSMessageSender;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	public static Main	instance;

	@Override
	public void onEnable()
	{
		instance = this;
		new AntiLagConfig();
		new RedstoneClockManager();
		
		// Runs every tick after a 100-tick delay, which is five seconds at 20 ticks per second.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new TPS(), 100L, 1L);
		// Runs every 30 ticks from the first tick.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new TPSMessageSender(), 0L, 30L);
		if (AntiLagConfig.useAutomaticClearLag())
		{
			// Runs once per 20 ticks, about once a second at full speed, and only when
			// automaticClearLag is not -1.
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new AutoClearLag(), 0L, 20L);
		}
		if (AntiLagConfig.autoChunk())
		{
			// Unload all chunks of worlds without players
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
			{
				
				@Override
				public void run()
				{
					for (World world : Bukkit.getWorlds())
					{
						// Chunks are only unloaded in worlds where no player is present.
						if (world.getPlayers().size() == 0)
						{
							for (Chunk chunk : world.getLoadedChunks())
							{
								world.unloadChunk(chunk);
							}
						}
					}
					
				}
			}, 20 * 10L, 20 * 10L);
		}
		
		// The name must match a command the plugin declares.
		this.getCommand("clearlag").setExecutor(new ClearLag());
		
		
		Bukkit.getPluginManager().registerEvents(new TPSListener(), this);
		Bukkit.getPluginManager().registerEvents(new RedstoneEvents(), this);
	}
	
	
}
