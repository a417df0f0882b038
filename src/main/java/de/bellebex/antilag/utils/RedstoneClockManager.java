/*
 * Throttles redstone activity server-wide. Every redstone event passed to increasingRst adds to
 * one shared counter, and a repeating task zeroes that counter every configured period. The event
 * that pushes the counter over the configured maximum has its block replaced by a sign or by air,
 * followed by an optional broadcast to holders of the configured permission.
 */
package de.bellebex.antilag.utils;

import de.bellebex.antilag.Main;
import de.bellebex.antilag.config.AntiLagConfig;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.event.block.BlockRedstoneEvent;

public class RedstoneClockManager {

	public static int rst;
	
	public static long schedulerWaitingTime;
	
	public RedstoneClockManager() {
		// Truncated to a whole number, so 100 max changes over a 10 second period gives 150 / 10 =
		// 15.
		schedulerWaitingTime = (long) ((AntiLagConfig.getMaxChanges()*1.5)/AntiLagConfig.getTimePeriod());
		
		// Each construction schedules another reset task. The period is configured in seconds and
		// multiplied by 20 to get server ticks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			@Override
			public void run() {
				rst = 0;
			}
		}, 0, AntiLagConfig.getTimePeriod()*20L);
	}
	
	public static void increasingRst(BlockRedstoneEvent e) {
		rst++;
		// The count is shared by all blocks in all worlds, so the block replaced is whichever
		// event crosses the limit.
		if(rst>AntiLagConfig.getMaxChanges()){
			
			//Sign a redstoneclock in the world
			if(AntiLagConfig.useSign()){
				e.getBlock().setType(Material.SIGN_POST);
				// The state is read only after the type change, so the cast relies on the block
				// already being a sign. Configured lines beyond the fourth are ignored, and
				// sign.update writes the text back to the world.
				Sign sign = (Sign) e.getBlock().getState();
				List<String> signList = AntiLagConfig.getSignLines();
				if(signList.size()>0) sign.setLine(0, signList.get(0).replace("&", "§"));
				if(signList.size()>1) sign.setLine(1, signList.get(1).replace("&", "§"));
				if(signList.size()>2) sign.setLine(2, signList.get(2).replace("&", "§"));
				if(signList.size()>3) sign.setLine(3, signList.get(3).replace("&", "§"));
				sign.update();
			} else {
				e.getBlock().setType(Material.AIR);
			}
			
			rst = 0;
			if(AntiLagConfig.sendMessage()) {
				String msg = AntiLagConfig.redstoneClockMessage();
				msg = msg.replace("&", "§");
				msg = msg.replace("%x", e.getBlock().getLocation().getBlockX()+"");
				msg = msg.replace("%y", e.getBlock().getLocation().getBlockY()+"");
				msg = msg.replace("%z", e.getBlock().getLocation().getBlockZ()+"");
				msg = msg.replace("%world", e.getBlock().getLocation().getWorld().getName());
				Bukkit.broadcast(msg, AntiLagConfig.getPermissionForRedstoneClock());
			}
		}
	}
	
}
