// Stand-in for the Bukkit server, which no registry serves: loads the plug-in, runs its tasks, events and commands.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class StandInBlock implements Block
{
	private final Location location;
	private final String[] lines = { "", "", "", "" };
	private Material type = Material.AIR;

	StandInBlock(World world, int x, int y, int z)
	{
		location = new Location(world, x, y, z);
	}

	/** A Sign while the block is a SIGN_POST; its lines stay with the block after update(). */
	@Override
	public BlockState getState()
	{
		if (type != Material.SIGN_POST)
		{
			return () -> true;
		}
		String[] edited = lines.clone();
		return new Sign()
		{
			@Override
			public String getLine(int index)
			{
				return edited[index];
			}

			@Override
			public void setLine(int index, String line)
			{
				edited[index] = line;
			}

			@Override
			public boolean update()
			{
				System.arraycopy(edited, 0, lines, 0, lines.length);
				return true;
			}
		};
	}

	@Override
	public Material getType()
	{
		return type;
	}

	@Override
	public void setType(Material type)
	{
		this.type = type;
	}

	@Override
	public Location getLocation()
	{
		return location;
	}

	@Override
	public World getWorld()
	{
		return location.getWorld();
	}
}
