/*
 * Update for a room's sort index, revision and flag. The ScaledNode constructor takes them from
 * the node, with the flag from its buildPlanMap. The DataReader constructor looks the room up by
 * that index and writes the revision and flag straight into it as a ClientRoom. matches compares
 * all four fields.
 */
package unnamed;

import java.io.IOException;

public final class RoomUpdate implements Callback
{

	public RoomUpdate(ScaledNode node)
	{
		this.node = node;
		hash = this.node.sortIndex;
		version = this.node.revision;
		flagged = this.node.buildPlanMap();
	}

	public RoomUpdate(DataReader reader)
		throws IOException
	{
		hash = reader.readCompactInt();
		// Null if no room has this sort index, and the casts below then throw.
		node = (ScaledNode)Registry.instance.getByName().get(hash);
		version = reader.readCompactInt();
		flagged = reader.readFlag();
		((ClientRoom)node).revision = version;
		((ClientRoom)node).flagged = flagged;
	}

	public boolean matches(RoomUpdate obj)
	{
		if(obj == null)
			return false;
		return obj.node == node && obj.hash == hash && obj.version == version && obj.flagged == flagged;
	}

	public void handle(DataWriter writer)
		throws IOException
	{
		writer.writeCompactInt(hash);
		writer.writeCompactInt(version);
		writer.writeFlag(flagged);
	}

	public ScaledNode node;
	private int hash;
	private int version;
	private boolean flagged;
}
