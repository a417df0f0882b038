// Stand-in for the Bukkit server, which no registry serves: loads the plug-in, runs its tasks, events and commands.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class StandInWorld implements World
{
	private final String name;
	final List<Entity> entities = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();
	private final List<Chunk> chunks = new ArrayList<>();
	private final Map<List<Integer>, StandInBlock> blocks = new HashMap<>();
	private boolean keepSpawnInMemory = true;

	StandInWorld(String name)
	{
		this.name = name;
	}

	/** kind is Animals, Monster, Item or TNTPrimed; customName may be null. */
	public Entity spawn(Class<? extends Entity> kind, String customName)
	{
		StandInEntity entity = kind == Animals.class ? new StandInEntity.Animal() : kind == Monster.class ? new StandInEntity.Hostile() : kind == Item.class ? new StandInEntity.Drop() : new StandInEntity.Tnt();
		entity.world = this;
		entity.customName = customName;
		entities.add(entity);
		return entity;
	}

	public StandInPlayer addPlayer(String... permissions)
	{
		StandInPlayer player = new StandInPlayer(permissions);
		player.world = this;
		players.add(player);
		return player;
	}

	public void loadChunks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			chunks.add(new Chunk()
			{
			});
		}
	}

	public StandInBlock getBlockAt(int x, int y, int z)
	{
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new StandInBlock(this, x, y, z));
	}

	public boolean getKeepSpawnInMemory()
	{
		return keepSpawnInMemory;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/** A copy, since the plug-in removes entities while it iterates. */
	@Override
	public List<Entity> getEntities()
	{
		return new ArrayList<>(entities);
	}

	@Override
	public List<Player> getPlayers()
	{
		// The world's live list is returned here, while Bukkit hands out a copy.
		return players;
	}

	@Override
	public Chunk[] getLoadedChunks()
	{
		return chunks.toArray(new Chunk[0]);
	}

	@Override
	public boolean unloadChunk(Chunk chunk)
	{
		return chunks.remove(chunk);
	}

	@Override
	public void setKeepSpawnInMemory(boolean keepLoaded)
	{
		// Only the flag is stored here, while Bukkit also loads or unloads the spawn area.
		keepSpawnInMemory = keepLoaded;
	}
}
