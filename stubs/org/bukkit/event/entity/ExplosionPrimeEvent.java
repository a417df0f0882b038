// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class ExplosionPrimeEvent extends Event
{
	private final Entity entity;
	private boolean cancelled;

	public ExplosionPrimeEvent(Entity entity)
	{
		this.entity = entity;
	}

	public Entity getEntity()
	{
		return entity;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
