package de.bellebex.antilag.utils;

import java.util.Locale;

/**
 * Runs every tick and measures the ticks per second over the last 20 ticks.
 */
public class TPS implements Runnable
{
	
	// 21 times hold the last 20 ticks' lengths.
	private static final long[]	times	= new long[21];
	private static int			count;
	
	@Override
	public void run()
	{
		times[count++ % times.length] = System.nanoTime();
	}
	
	/**
	 * 20.0 until two ticks are noted, and never above 20.0.
	 */
	public static double getTPS()
	{
		if (count < 2)
		{
			return 20.0;
		}
		int ticks = Math.min(count, times.length) - 1;
		long newest = times[(count - 1) % times.length];
		long oldest = times[(count - 1 - ticks) % times.length];
		return Math.min(20.0, ticks * 1e9 / (newest - oldest));
	}
	
	public static String format()
	{
		return String.format(Locale.ROOT, "%.2f", getTPS());
	}
	
}
