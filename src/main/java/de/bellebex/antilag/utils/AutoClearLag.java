/*
 * Counts calls to run and, as the count nears the configured automatic clear time, broadcasts
 * countdown warnings. It then removes the selected entity kinds from every world not on the bypass
 * list, and announces how many were removed. The single counter field is the only state kept
 * between calls. It is compared with fixed offsets from the configured time, reset when the clear
 * fires, and incremented at the end of every call.
 */
package de.bellebex.antilag.utils;

import de.bellebex.antilag.config.AntiLagConfig;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;

public class AutoClearLag implements Runnable{

	/**
	 * Counts run calls since start or since the last clear. Each warning and the clear fire when
	 * it exactly equals the configured time minus a fixed offset.
	 */
	long seconds = 0;
	
	@Override
	public void run() {
		long needSeconds = AntiLagConfig.getAutomaticClearLagTime();
		// At most one branch of this else-if chain fires per call, by exact equality. With a time
		// of 3600, warnings go out at counts 1800 (minutes text, 30), 3540 (minutes text, 1),
		// 3570, 3590 and 3595 to 3599 (seconds text), and the clear runs at 3600. An offset larger
		// than the time gives a negative target the count never reaches, so that warning is
		// skipped.
		if(needSeconds-1800 == seconds){
			String msg = AntiLagConfig.autoMessageMinutes();
			if(!msg.isEmpty()){
				// Turns each & in the config text into §, the Minecraft formatting prefix, so
				// colour codes written with & display as colours.
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "30");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-60 == seconds){
			String msg = AntiLagConfig.autoMessageMinutes();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "1");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-30 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "30");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-10 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "10");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-5 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "5");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-4 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "4");
				Bukkit.broadcastMessage(msg);
			}
		}else if(needSeconds-3 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "3");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-2 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "2");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds-1 == seconds){
			String msg = AntiLagConfig.autoMessageSeconds();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%s", "1");
				Bukkit.broadcastMessage(msg);
			}
		} else if(needSeconds == seconds){
			// Resetting here, before the increment at the end of run, means the next call sees 1,
			// not 0.
			seconds = 0;
			boolean passive = AntiLagConfig.removePassive();
			boolean hostile = AntiLagConfig.removeHostile();
			boolean named = AntiLagConfig.removeNamed();
			boolean items = AntiLagConfig.removeItems();
			List<String> worlds = AntiLagConfig.getClearLagBypassWorlds();
			
			long itms = 0, creatures = 0;
			for(World w : Bukkit.getWorlds()){
				// Worlds whose name is on the bypass list are skipped entirely.
				if(!worlds.contains(w.getName())){
					for(Entity entity : w.getEntities()){
						// An entity is tested as an animal first, then a monster, then a dropped
						// item. When named removal is off, only creatures whose custom name is
						// null or empty are removed, while items are removed whatever their name.
						if(passive && (entity instanceof Animals)){
							if(named == true){
								creatures++;
								entity.remove();
							} else {
								if(!named && (entity.getCustomName() == null || entity.getCustomName().isEmpty())){
									creatures++;
									entity.remove();
								}
							}
						} else if(hostile && (entity instanceof Monster)){
							if(named == true){
								creatures++;
								entity.remove();
							} else {
								if(!named && (entity.getCustomName() == null || entity.getCustomName().isEmpty())){
									creatures++;
									entity.remove();
								}
							}
						} else if(items && (entity instanceof Item)){
							itms++;
							entity.remove();
						}
					}
				}
			}
			// %creatures receives the animals plus monsters removed, and %items the item entities
			// removed, summed over all cleared worlds.
			String msg = AntiLagConfig.clearLagMessage();
			if(!msg.isEmpty()){
				msg = msg.replace("&", "§");
				msg = msg.replace("%creatures", creatures+"");
				msg = msg.replace("%items", itms+"");
				Bukkit.broadcastMessage(msg);
			}
		}
		seconds++;
	}
	
}
