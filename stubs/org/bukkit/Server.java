// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
	ConsoleCommandSender getConsoleSender();

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	List<World> getWorlds();

	int broadcastMessage(String message);

	int broadcast(String message, String permission);
}
