// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Called by the server before onEnable, with the commands that plugin.yml declares. */
	public final void init(File dataFolder, List<String> commandNames)
	{
		this.dataFolder = dataFolder;
		for (String name : commandNames)
		{
			commands.put(name, new PluginCommand());
		}
	}

	public void onEnable()
	{
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public PluginCommand getCommand(String name)
	{
		return commands.get(name);
	}
}
