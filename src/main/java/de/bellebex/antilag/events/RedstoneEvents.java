/*
 * Listens for redstone changes, TNT priming and world initialisation. While TPSMessageSender
 * reports redstone as off, unpowered blocks are kept from powering on. In worlds not on the bypass
 * list, redstone wire events go to RedstoneClockManager.increasingRst. Unpowered repeater events
 * raise the shared rst counter instead, and past the limit the repeater is replaced by a sign or
 * air, with a message to permission holders. TNT priming is cancelled while
 * TPSMessageSender.tntDeactivated is set.
 */
package de.bellebex.antilag.events;

import de.bellebex.antilag.config.AntiLagConfig;
import de.bellebex.antilag.utils.RedstoneClockManager;
import de.bellebex.antilag.utils.TPSMessageSender;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.world.WorldInitEvent;

public class RedstoneEvents implements Listener
{
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onRedstone(BlockRedstoneEvent e)
	{
		// While redstone is disabled, keep unpowered blocks from turning on
		if (TPSMessageSender.redstoneDeactivated && e.getOldCurrent() == 0)
		{
			// Only rising edges are blocked, so blocks that are already powered can still switch
			// off.
			e.setNewCurrent(0);
		}
		// Any exception from the configuration or block handling is written to the console instead
		// of leaving the handler.
		try
		{
			if (AntiLagConfig.preventRedstoneClocks() && !AntiLagConfig.getRedstoneClockBypassWorlds().contains(e.getBlock().getWorld().getName()) && e.getBlock().getType() == Material.REDSTONE_WIRE)
			{
				RedstoneClockManager.increasingRst(e);
				
			}
			if (AntiLagConfig.preventRedstoneClocks() && !AntiLagConfig.getRedstoneClockBypassWorlds().contains(e.getBlock().getWorld().getName()) && e.getBlock().getType() == Material.DIODE_BLOCK_OFF)
			{
				// rst is one static counter shared by every repeater in every world, not a count
				// per block.
				RedstoneClockManager.rst++;
				
				// For example, with maxSignalChanges at 50, the 51st counted repeater event
				// replaces the block that fired it.
				if (RedstoneClockManager.rst > AntiLagConfig.getMaxChanges())
				{
					if (AntiLagConfig.useSign())
					{
						// The sign takes the place of the repeater that triggered the limit.
						e.getBlock().setType(Material.SIGN_POST);
						Sign sign = (Sign) e.getBlock().getState();
						List<String> signList = AntiLagConfig.getSignLines();
						// Missing list entries leave those sign lines untouched, and entries
						// beyond the fourth are ignored.
						if (signList.size() > 0)
						{
							sign.setLine(0, signList.get(0).replace("&", "§"));
						}
						if (signList.size() > 1)
						{
							sign.setLine(1, signList.get(1).replace("&", "§"));
						}
						if (signList.size() > 2)
						{
							sign.setLine(2, signList.get(2).replace("&", "§"));
						}
						if (signList.size() > 3)
						{
							sign.setLine(3, signList.get(3).replace("&", "§"));
						}
						// The lines only reach the world once update writes the block state back.
						sign.update();
					}
					else
					{
						e.getBlock().setType(Material.AIR);
					}
					// The counter is reset so counting starts again from zero after each
					// replacement.
					RedstoneClockManager.rst = 0;
					if (AntiLagConfig.sendMessage())
					{
						String msg = AntiLagConfig.redstoneClockMessage();
						msg = msg.replace("&", "§");
						msg = msg.replace("%x", e.getBlock().getLocation().getBlockX() + "");
						msg = msg.replace("%y", e.getBlock().getLocation().getBlockY() + "");
						msg = msg.replace("%z", e.getBlock().getLocation().getBlockZ() + "");
						msg = msg.replace("%world", e.getBlock().getLocation().getWorld().getName());
						// Only senders holding the configured permission receive the message.
						Bukkit.broadcast(msg, AntiLagConfig.getPermissionForRedstoneClock());
					}
					
				}
			}
			
		}
		catch (Exception ex)
		{
			Bukkit.getConsoleSender().sendMessage("§4Error: " + ex.getMessage());
		}
	}
	
	@EventHandler
	public void onTNTExplode(ExplosionPrimeEvent e)
	{
		if (e.getEntity() instanceof TNTPrimed)
		{
			if (TPSMessageSender.tntDeactivated)
			{
				// Cancelling the prime event stops the primed TNT from exploding.
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onWorldLoad(WorldInitEvent e)
	{
		if (AntiLagConfig.noSpawnChunks())
		{
			// When noSpawnChunks is set, each new world stops keeping its spawn area loaded.
			e.getWorld().setKeepSpawnInMemory(false);
		}
	}
	
}
