/*
 * A message tagged with a Stage. PREPARING carries one long; SCHEDULING carries a map from profile
 * id to integer, a count per unit and one integer per Component2 value; any other stage carries
 * nothing. Each kind has a constructor that throws on the wrong stage. handle writes the stage
 * ordinal and then the fields, and the DataReader constructor reads them back in the same order.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import daldador.bass.utils.m;

public final class TypedPayload implements Callback {

	public Stage kind;

	public Map idMap;

	public LinkedHashMap edgeCounts, sideValues;

	public long value;

	public TypedPayload(Stage kind, long value) {
		if(kind != Stage.PREPARING)
			throw new RuntimeException(m.break_(""));
		this.kind = Stage.PREPARING;
		this.value = value;
	}

	public TypedPayload(Stage kind, Map boardValues, Map edges, Map sides) {
		if(kind != Stage.SCHEDULING)
			throw new RuntimeException(m.break_(""));
		this.kind = Stage.SCHEDULING;
		idMap = new HashMap();
		for(Iterator iterator = boardValues.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Keys become profile ids, so two boards with the same id end up as one entry, holding
			// the last value iterated.
			idMap.put(((PlayerBoard) entry.getKey()).profile.id, entry.getValue());
		}
		edgeCounts = new LinkedHashMap(edges);
		sideValues = new LinkedHashMap(sides);
	}

	public void handle(DataWriter out) throws IOException {
		// The stage goes over the wire as its ordinal, so reordering the Stage constants changes
		// the format.
		out.writeCompactInt(kind.ordinal());
		switch(kind) {
			case PREPARING:
				out.writeLong(value);
				break;
			case SCHEDULING:
				out.writeCompactInt(idMap.size());
				for(Iterator iterator = idMap.entrySet().iterator(); iterator.hasNext(); ) {
					Map.Entry se = (Map.Entry) iterator.next();
					out.writeCompactInt((Integer) se.getKey());
					out.writeCompactInt((Integer) se.getValue());
				}
				out.writeCompactInt(edgeCounts.size());
				for(Iterator iterator = edgeCounts.entrySet().iterator(); iterator.hasNext(); ) {
					Map.Entry se = (Map.Entry) iterator.next();
					out.writeCompactInt(((Unit) se.getKey()).id);
					out.writeCompactInt((Integer) se.getValue());
				}
				Component2[] sides;
				int count, index;
				for(index = 0, count = (sides = Component2.values()).length; index < count; ) {
					Component2 s = sides[index++];
					// One value per Component2 in declaration order; sides must hold an entry for
					// every constant, or unboxing fails.
					out.writeCompactInt((Integer) sideValues.get(s));
				}
				break;
			default:
				break;
		}
	}

	public TypedPayload(DataReader in) throws IOException {
		// An ordinal outside Stage's range throws ArrayIndexOutOfBoundsException.
		kind = Stage.values()[in.readCompactInt()];
		switch(kind) {
			case PREPARING:
				value = in.readLong();
				break;
			case SCHEDULING:
				int idCount = in.readCompactInt();
				idMap = new HashMap(idCount);
				for(int i = 0; i < idCount; i++)
					idMap.put(in.readCompactInt(), in.readCompactInt());
				int edgeCount = in.readCompactInt();
				edgeCounts = new LinkedHashMap(edgeCount);
				for(int i = 0; i < edgeCount; i++) {
					Unit unit = null;
					try {
						// A lookup that throws leaves unit null, and the entry is then skipped.
						unit = Registry.instance.findById(in.readCompactInt());
					} catch(Exception e) {}
					// the value is read even for unknown units to keep the stream aligned
					if(unit != null)
						edgeCounts.put(unit, in.readCompactInt());
					else
						in.readCompactInt();
				}
				sideValues = new LinkedHashMap();
				Component2[] sides;
				for(int index = 0, count = (sides = Component2.values()).length; index < count; ) {
					Component2 s = sides[index++];
					sideValues.put(s, in.readCompactInt());
				}
				GeneralUtils.sortByValue(sideValues, false);
				break;
			default:
				break;
		}
	}

	/**
	 * For stages that carry no fields; the two stages with data must use their own constructors.
	 */
	public TypedPayload(Stage kind) {
		if(kind == Stage.PREPARING || kind == Stage.SCHEDULING)
			throw new RuntimeException(org.lwjgl.opengl.qB.break__7(""));
		this.kind = kind;
	}
}
