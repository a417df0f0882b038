/*
 * Catches any player command starting with /tps and cancels it. It then replies with the value
 * from TPS.format.
 */
package de.bellebex.antilag.events;

import de.bellebex.antilag.utils.TPS;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class TPSListener implements Listener
{
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e)
	{
		if(e.getMessage().startsWith("/tps"))
		{
			e.setCancelled(true);
			e.getPlayer().sendMessage("§eTPS: " +  TPS.format());
		}
		
	}
	
}
