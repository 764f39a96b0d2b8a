/*
 * Holds one entry's display, behaviour and resource fields and moves them to and from a binary
 * stream. The stream constructor reads fields in exactly the order handle writes them, so any
 * change to one must be mirrored in the other. The kind is stored as its compact registry id and
 * rebuilt through BlockRegistry.create.
 */
package unnamed;

import java.io.IOException;

public final class SerializedEntry implements Callback
{
	public ActionSelector kind;
	public int power;
	public int range;
	public String name;
	public boolean hidden;
	public boolean visible;
	public boolean solid;
	public int cost;
	public String textureName;
	public String soundName;
	public int tier;
	public String tooltip;
	public SerializedEntry(DataReader input) throws IOException
	{
		name=input.readString();
		visible=input.readFlag();
		solid=input.readFlag();
		tooltip=input.readNullableString();
		kind=BlockRegistry.create(input.readCompactInt());
		power=input.readCompactInt();
		range=input.readCompactInt();
		cost=input.readCompactInt();
		hidden=input.readFlag();
		tier=input.readInt();
		textureName=input.readNullableString();
		soundName=input.readNullableString();
	}
	public void handle(DataWriter writer) throws IOException
	{
		writer.writeUTF(name);
		writer.writeFlag(visible);
		writer.writeFlag(solid);
		// An absent tooltip is written as a false flag alone, and a present one as a true flag
		// followed by its UTF text.
		writer.writeFlag(hasTooltip());
		if(hasTooltip())
		{
			writer.writeUTF(tooltip);
		}
		writer.writeCompactInt(BlockRegistry.getId(kind));
		writer.writeCompactInt(power);
		writer.writeCompactInt(range);
		writer.writeCompactInt(cost);
		writer.writeFlag(hidden);
		writer.writeInt(tier);
		writer.writeNullableString(textureName);
		writer.writeNullableString(soundName);
	}
	public SerializedEntry(String name, String text, ActionSelector kind, boolean visible, boolean solid, int intensity, int function, int level, Unit global)
	{
		this.name=name;
		this.visible=visible;
		this.solid=solid;
		this.tooltip=text;
		// A blank tooltip such as "  " is stored as null, so hasTooltip reports false and handle
		// writes no text for it.
		if(this.tooltip!=null&&this.tooltip.trim().equals(""))
		{
			this.tooltip=null;
		}
		this.kind=kind;
		this.power=intensity;
		this.range=function;
		this.cost=level;
		tier=global.index;
		textureName=global.name;
		soundName=global.label;
	}
	public boolean hasTooltip()
	{
		if(tooltip!=null)
		{
			return true;
		}
		return false;
	}
}
