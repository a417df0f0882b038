// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	private static Server server;

	private Bukkit()
	{
	}

	public static void setServer(Server server)
	{
		// A second call replaces the server in this stub, unlike Bukkit, which throws once a
		// server is set.
		Bukkit.server = server;
	}

	public static Server getServer()
	{
		return server;
	}

	public static ConsoleCommandSender getConsoleSender()
	{
		return server.getConsoleSender();
	}

	public static BukkitScheduler getScheduler()
	{
		return server.getScheduler();
	}

	public static PluginManager getPluginManager()
	{
		return server.getPluginManager();
	}

	public static List<World> getWorlds()
	{
		return server.getWorlds();
	}

	public static int broadcastMessage(String message)
	{
		return server.broadcastMessage(message);
	}

	public static int broadcast(String message, String permission)
	{
		return server.broadcast(message, permission);
	}
}
