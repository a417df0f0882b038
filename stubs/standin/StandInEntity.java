// Stand-in for the Bukkit server, which no registry serves: loads the plug-in, runs its tasks, events and commands.
package standin;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.TNTPrimed;

public class StandInEntity implements Entity
{
	StandInWorld world;
	String customName;

	@Override
	public void remove()
	{
		world.entities.remove(this);
	}

	@Override
	public String getCustomName()
	{
		return customName;
	}

	static class Animal extends StandInEntity implements Animals
	{
	}

	static class Hostile extends StandInEntity implements Monster
	{
	}

	static class Drop extends StandInEntity implements Item
	{
	}

	static class Tnt extends StandInEntity implements TNTPrimed
	{
	}
}
