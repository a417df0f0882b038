// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

public enum Material
{
	AIR, REDSTONE_WIRE, DIODE_BLOCK_OFF, SIGN_POST
}
