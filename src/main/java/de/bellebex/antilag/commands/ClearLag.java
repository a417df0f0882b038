/*
 * Handles the clearlag command. Players need the configured permission, but any other sender skips
 * that check. In every world not on the bypass list, it removes animals, monsters and dropped
 * items according to the configuration flags. It then broadcasts how many creatures and items it
 * removed.
 */
package de.bellebex.antilag.commands;

import de.bellebex.antilag.config.AntiLagConfig;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class ClearLag implements CommandExecutor
{
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Only players are permission-checked, so the console and other non-player senders can
		// always run the command.
		if(sender instanceof Player)
		{
			if (!sender.hasPermission(AntiLagConfig.clearLagPermission()))
			{
				// Turns & colour codes into the § form that the chat uses.
				sender.sendMessage(AntiLagConfig.noPermissionMessage().replace("&", "§"));
				return true;
			}
		}
		
		// The flags and bypass list are read once per command, not once per entity.
		boolean passive = AntiLagConfig.removePassive();
		boolean hostile = AntiLagConfig.removeHostile();
		boolean named = AntiLagConfig.removeNamed();
		boolean items = AntiLagConfig.removeItems();
		List<String> worlds = AntiLagConfig.getClearLagBypassWorlds();
		long itemCount = 0;
		long creatureCount = 0;
		for (World w : Bukkit.getWorlds())
		{
			if (!worlds.contains(w.getName()))
			{
				for (Entity entity : w.getEntities())
				{
					// Because of the else-if chain, each entity matches at most one branch and is
					// counted once.
					if (passive && entity instanceof Animals)
					{
						// When removeNamed is true, named and unnamed creatures are both removed.
						// Otherwise only those with a null or empty custom name are removed.
						if (named)
						{
							creatureCount++;
							entity.remove();
						}
						else if (!named)
						{
							if (entity.getCustomName() == null || entity.getCustomName().isEmpty())
							{
								creatureCount++;
								entity.remove();
							}
						}
					}
					else if (hostile && entity instanceof Monster)
					{
						if (named)
						{
							creatureCount++;
							entity.remove();
						}
						else if (!named)
						{
							if (entity.getCustomName() == null || entity.getCustomName().isEmpty())
							{
								creatureCount++;
								entity.remove();
							}
						}
					}
					else if (items && entity instanceof Item)
					{
						// Items are removed whatever removeNamed says.
						itemCount++;
						entity.remove();
					}
				}
			}
		}
		String msg = AntiLagConfig.clearLagMessage();
		// An empty clearLagMessage suppresses the broadcast, though the entities are still
		// removed.
		if (!msg.isEmpty())
		{
			msg = msg.replace("&", "§");
			// For example, 3 creatures and 5 items turn "%creatures mobs, %items items" into "3
			// mobs, 5 items".
			msg = msg.replace("%creatures", creatureCount + "");
			msg = msg.replace("%items", itemCount + "");
			Bukkit.broadcastMessage(msg);
		}
		
		return true;
	}
	
}
