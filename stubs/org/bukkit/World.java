// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World
{
	String getName();

	List<Entity> getEntities();

	List<Player> getPlayers();

	Chunk[] getLoadedChunks();

	boolean unloadChunk(Chunk chunk);

	void setKeepSpawnInMemory(boolean keepLoaded);
}
