package unnamed;

import java.io.IOException;

public final class ObjectRef2 implements Callback
{

	public ObjectRef2(ScaledNode node)
	{
		this.node = node;
		hash = this.node.sortIndex;
		version = this.node.revision;
		flagged = this.node.buildPlanMap();
	}

	public ObjectRef2(DataReader reader)
		throws IOException
	{
		hash = reader.readCompactInt();
		node = (ScaledNode)Registry.instance.getByName().get(hash);
		version = reader.readCompactInt();
		flagged = reader.readFlag();
		((EventHandler2)node).revision = version;
		((EventHandler2)node).flagged = flagged;
	}

	public boolean matches(ObjectRef2 obj)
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
