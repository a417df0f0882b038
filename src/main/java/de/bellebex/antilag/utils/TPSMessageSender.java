/*
 * Keeps two flags, one for redstone and one for TNT priming, driven by the current TPS. Each flag
 * has its own off and on thresholds, and a message is broadcast only when a flag changes.
 */
package de.bellebex.antilag.utils;

import de.bellebex.antilag.config.AntiLagConfig;

import org.bukkit.Bukkit;

public class TPSMessageSender implements Runnable {

	public static boolean redstoneDeactivated = false;
	public static boolean tntDeactivated = false;
	
	@Override
	public void run() {
		double tps = TPS.getTPS();
		// With a limit of 15 and a re-enable value of 18, TPS 14 sets the flag and announces once,
		// 17 leaves it set, and only a value above 18 clears and announces it. An empty message
		// text suppresses the broadcast but not the flag change.
		if(tps < AntiLagConfig.getRedstoneTPSLimit()) {
			if(redstoneDeactivated == false) {
				redstoneDeactivated = true;
				String msg = AntiLagConfig.getRedstoneDisableMessage();
				if(!msg.isEmpty()) {
					Bukkit.broadcastMessage(msg.replace("&", "§").replace("%s", AntiLagConfig.getRedstoneTPSLimit()+""));
				}
			}
		} else if(redstoneDeactivated == true) {
			if(tps > AntiLagConfig.getRedstoneTPSRenable()) {
				redstoneDeactivated = false;
				String msg = AntiLagConfig.getRedstoneReactivatedMessage();
				if(!msg.isEmpty()) {
					Bukkit.broadcastMessage(msg.replace("&", "§").replace("%s", AntiLagConfig.getRedstoneTPSRenable()+""));
				}
			}
		}
		// The TNT flag follows the same rule, independent of the redstone result.
		if(tps < AntiLagConfig.tntPrimeDisable()) {
			if(tntDeactivated == false) {
				tntDeactivated = true;
				String msg = AntiLagConfig.tntPrimeDisableMessage();
				if(!msg.isEmpty()) {
					Bukkit.broadcastMessage(msg.replace("&", "§").replace("%s", AntiLagConfig.tntPrimeDisable()+""));
				}
			}
		} else if(tntDeactivated == true) {
			if(tps > AntiLagConfig.tntPrimeReactivate()) {
				tntDeactivated = false;
				String msg = AntiLagConfig.tntPrimeReactivatedMessage();
				if(!msg.isEmpty()) {
					Bukkit.broadcastMessage(msg.replace("&", "§").replace("%s", AntiLagConfig.tntPrimeReactivate()+""));
				}
			}
		}
	}
	
	
	
}
