// Stand-in for the Bukkit server, which no registry serves: loads the plug-in, runs its tasks, events and commands.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

public class StandInPlayer extends StandInEntity implements Player
{
	public final List<String> messages = new ArrayList<>();
	private final Set<String> permissions;

	StandInPlayer(String... permissions)
	{
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
	}

	@Override
	public boolean hasPermission(String name)
	{
		return permissions.contains(name);
	}
}
