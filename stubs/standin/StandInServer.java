// Stand-in for the Bukkit server, which no registry serves: loads the plug-in, runs its tasks, events and commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler
{
	private static class Task
	{
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period)
		{
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final ConsoleCommandSender console = new ConsoleCommandSender()
	{
		@Override
		public void sendMessage(String message)
		{
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name)
		{
			// Every permission check passes here; in Bukkit the console, as an operator, still
			// lacks permissions whose default is false.
			return true;
		}
	};
	private final List<World> worlds = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;
	private long ticks;

	/** Loads the plug-in that plugin.yml on the class path names, its data folder in pluginsFolder, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException
	{
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")), new ArrayList<>(commands.keySet()));
		plugin.onEnable();
		return plugin;
	}

	/** A world created after the plug-in is enabled fires WorldInitEvent, as a world that loads does. */
	public StandInWorld createWorld(String name)
	{
		StandInWorld world = new StandInWorld(name);
		worlds.add(world);
		if (plugin != null)
		{
			callEvent(new WorldInitEvent(world));
		}
		return world;
	}

	/** Runs each task whose delay has passed, then advances one tick. */
	public void tick()
	{
		for (Task task : tasks)
		{
			if (task.next <= ticks)
			{
				task.runnable.run();
				task.next += task.period;
			}
		}
		ticks++;
	}

	public void dispatchCommand(CommandSender sender, String line)
	{
		String[] words = line.trim().split(" +");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null)
		{
			sender.sendMessage("Unknown command.");
		}
		else
		{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** A player types a line that starts with "/". */
	public void playerCommand(StandInPlayer player, String line)
	{
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
		callEvent(event);
		if (!event.isCancelled())
		{
			dispatchCommand(player, line.substring(1));
		}
	}

	@Override
	public ConsoleCommandSender getConsoleSender()
	{
		return console;
	}

	@Override
	public BukkitScheduler getScheduler()
	{
		return this;
	}

	@Override
	public PluginManager getPluginManager()
	{
		return this;
	}

	@Override
	public List<World> getWorlds()
	{
		return worlds;
	}

	@Override
	public int broadcastMessage(String message)
	{
		// A null permission reaches every receiver here, while Bukkit's broadcastMessage reaches
		// only holders of the user broadcast permission.
		return broadcast(message, null);
	}

	/** Reaches the console and the online players that hold the permission (any, where it is null). */
	@Override
	public int broadcast(String message, String permission)
	{
		List<CommandSender> receivers = new ArrayList<>();
		receivers.add(console);
		for (World world : worlds)
		{
			receivers.addAll(world.getPlayers());
		}
		int count = 0;
		for (CommandSender receiver : receivers)
		{
			if (permission == null || receiver.hasPermission(permission))
			{
				receiver.sendMessage(message);
				count++;
			}
		}
		return count;
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period)
	{
		tasks.add(new Task(task, ticks + delay, period));
		return tasks.size();
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin)
	{
		listeners.add(listener);
	}

	@Override
	public void callEvent(Event event)
	{
		// Handlers run in registration order, found by reflection on each call, with no
		// EventPriority ordering or ignoreCancelled skipping as Bukkit applies.
		for (Listener listener : listeners)
		{
			for (Method method : listener.getClass().getMethods())
			{
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
				{
					try
					{
						method.invoke(listener, event);
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/** Starts one world and the plug-in, runs 20 ticks a second and takes console commands until "stop". */
	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer();
		server.createWorld("world");
		server.load(new File("plugins"));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		long next = System.currentTimeMillis();
		while (true)
		{
			server.tick();
			while (input.ready())
			{
				String line = input.readLine().trim();
				if (line.equals("stop"))
				{
					return;
				}
				if (!line.isEmpty())
				{
					server.dispatchCommand(server.console, line);
				}
			}
			next += 50;
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
