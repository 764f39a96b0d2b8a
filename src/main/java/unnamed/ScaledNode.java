/*
 * Gives a game room a binary wire format in two layers: handle and the reading constructor carry
 * the room's settings and flags, while writeState and readState carry its live state of cost
 * model, stage, seed, per-unit boards, board values, unit counters and, for multi-round rooms,
 * per-component selection and weights. Each reader consumes values in exactly the order its writer
 * emits them, so a field added to one side must be added at the same position on the other. Units
 * travel as registry ids and are resolved through the registry on read, while apply updates the
 * switches and suppression set from incoming changes.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public abstract class ScaledNode extends GameRoom implements Callback {
	public int sortIndex;
	public String label3;
	public int revision;

	public void handle(DataWriter writer) throws IOException {
		writer.writeCompactInt(BlockRegistry.getId(host));
		writer.writeFlag(multiRound);
		writer.writeFlag(enabled);
		// Integer.MAX_VALUE goes out as -1 and clampMax turns -1 back into MAX_VALUE on read, so
		// an unlimited 2147483647 becomes -1 on the wire and 2147483647 again after reading.
		writer.writeCompactInt((limit == Integer.MAX_VALUE) ? -1 : limit);
		writer.writeCompactInt((depth == Integer.MAX_VALUE) ? -1 : depth);
		writer.writeInt(phase);
		writer.writeFlag(locked);
		writer.writeNullableString(label);
		writer.writeNullableString(tag);
		writer.writeInt(priority);
		writer.writeCompactInt(sortIndex);
		writer.writeUTF(title);
		writer.writeNullableString(label3);
		writer.writeFlag(fast);
		// The count is computed at write time rather than taken from a stored field; the reading
		// constructor stores it in revision.
		writer.writeCompactInt(countActive());
		writer.writeFlag(dirty);
		writer.writeFlag(primary);
		writer.writeFlag(active);
		writer.writeByte(flags);
	}

	public abstract void consume(Callback callback);

	// The owner's switches, applied by the room before its boards and panes see them
	public void apply(BinaryNode change) {
		switch (change.type) {
			case PRIMARY_ON:
			case PRIMARY_OFF:
				// ON and OFF share one branch, and the new value is true only for the ON type.
				primary = change.type == NodeType.PRIMARY_ON;
				break;
			case ACTIVE_ON:
			case ACTIVE_OFF:
				active = change.type == NodeType.ACTIVE_ON;
				break;
			case ADD:
				// ADD and REMOVE edit the suppressed set with change.right; any other type leaves
				// the room unchanged.
				suppressed.add(change.right);
				break;
			case REMOVE:
				suppressed.remove(change.right);
				break;
			default:
				break;
		}
	}

	@Override
	public double getTime() {
		// Locked rooms report 14.0 and all others 10.0.
		return locked ? 14.0 : 10.0;
	}

	@Override
	public abstract void dispatchTo(Unit unit, Callback2 callback);

	@Override
	public abstract void enqueueWith(Unit unit, boolean autoEndTurn, String effect, Callback2 callback);

	@Override
	public void dispatch(Callback callback) {
		Registry.instance.dispatch(this, callback);
	}

	public boolean buildPlanMap() {
		// Returns true only when label3 is non-null.
		if (label3 != null) {
			return true;
		}
		return false;
	}

	public ScaledNode(ActionSelector host, boolean multiRound, boolean enabled, int limit, int depth, int defaultValue, boolean fast, boolean primary, boolean active, String tag, String title, int sortIndex) {
		// The second superclass argument is always true here, and scheduleFlush runs only after
		// the superclass has set its fields.
		super(host, true, multiRound, enabled, limit, depth, defaultValue, fast, primary, active, tag, title, sortIndex);

		scheduleFlush();
	}

	// -1 on the wire stands for "no limit"
	private static int clampMax(final int value) {
		if (value == -1) {
			return Integer.MAX_VALUE;
		}
		return value;
	}

	public void readState(DataReader reader) throws IOException {
		host.model = new CostModel(reader);
		// The stage travels as its enum ordinal, so an out-of-range number throws
		// ArrayIndexOutOfBoundsException and the enum order must match on both ends.
		stage = Stage.values()[reader.readCompactInt()];
		seed = reader.readLong();
		final int entryCount = reader.readCompactInt();

		entries.clear();
		for (int i = 0; i < entryCount; i++) {
			final int entityId = reader.readCompactInt();
			// The board is read before the id is resolved, so the stream stays aligned even when
			// the lookup throws and the entry is dropped.
			final RemoteBoard build = new RemoteBoard(reader);
			try {
				final Unit unit = Registry.instance.findById(entityId);
				entries.put(unit, build);
			} catch (Exception e) {
				// entries with unknown ids are skipped
			}
		}

		final int nodeCount = reader.readCompactInt();

		nodeIds.clear();
		for (int i = 0; i < nodeCount; i++) {
			final int entityId = reader.readCompactInt();
			final int value = reader.readCompactInt();
			// If the lookup throws, found stays null and the pair is skipped; both of its numbers
			// have already been consumed.
			Unit unit = null;
			Unit found = null;
			try {
				unit = Registry.instance.findById(entityId);
				found = unit;
			} catch (Exception e) {
				found = unit;
			}
			if (found != null) {
				// A unit with a value but no board from the first section gets a new paused board
				// so the value has a key.
				if (!entries.containsKey(unit)) {
					entries.put(unit, new RemoteBoard(unit, this, ActorKind.PAUSED));
				}
				// Values are keyed by board, not unit, matching writeState, which writes each
				// key's profile id.
				nodeIds.put(entries.get(unit), value);
			}
		}
		final int capacity = reader.readCompactInt();

		counters.clear();
		for (int i = 0; i < capacity; i++) {
			final int token = reader.readCompactInt();
			final int count = reader.readCompactInt();
			Unit unit = null;
			Unit found = null;
			try {
				unit = Registry.instance.findById(token);
				found = unit;
			} catch (Exception e) {
				found = unit;
			}
			if (found != null) {
				counters.put(unit, count);
			}
		}
		// This block exists only when multiRound is set, so both sides must agree on that flag;
		// each component, in declaration order, contributes a selected flag and a weight.
		if (multiRound) {
			selected.clear();
			Component2[] values;
			for (int length = (values = Component2.values()).length, j = 0; j < length; ++j) {
				final Component2 type = values[j];
				if (reader.readFlag()) {
					selected.add(type);
				}
				weights.put(type, reader.readCompactInt());
			}
		}
	}

	/**
	 * Returns the key set of entries, that is the units that have boards, not the nodeIds map.
	 */
	public Set nodeIds() {
		return entries.keySet();
	}

	public ScaledNode(final DataReader reader) throws IOException {
		// Java evaluates arguments left to right, so these reads consume the first ten values
		// handle writes, in that order; the literal true and false arguments are not on the wire.
		super(BlockRegistry.create(reader.readCompactInt()), true, reader.readFlag(), reader.readFlag(), clampMax(reader.readCompactInt()), clampMax(reader.readCompactInt()), reader.readInt(), true, reader.readFlag(), false, reader.readNullableString(), reader.readNullableString(), reader.readInt());

		sortIndex = reader.readCompactInt();
		title = reader.readString();
		label3 = reader.readNullableString();
		fast = reader.readFlag();
		// Receives the countActive value that handle wrote.
		revision = reader.readCompactInt();
		dirty = reader.readFlag();
		primary = reader.readFlag();
		active = reader.readFlag();
		flags = reader.readByte();
	}

	public void writeState(final DataWriter writer) throws IOException {
		host.model.handle(writer);
		writer.writeCompactInt(stage.ordinal());
		writer.writeLong(seed);
		writer.writeCompactInt(entries.size());
		for (final Object value : entries.values()) {
			final PlayerBoard board = (PlayerBoard) value;
			// Only the board's profile id precedes each board, so readState rebuilds the map keyed
			// by the unit with that id.
			writer.writeCompactInt(board.profile.id);
			((RemoteBoard) board).handle(writer);
		}
		writer.writeCompactInt(nodeIds.size());
		for (final Object item : nodeIds.entrySet()) {
			final Map.Entry entry = (Map.Entry) item;
			writer.writeCompactInt(((PlayerBoard) entry.getKey()).profile.id);
			writer.writeCompactInt((Integer) entry.getValue());
		}
		writer.writeCompactInt(counters.size());
		for (final Object item : counters.entrySet()) {
			final Map.Entry entry2 = (Map.Entry) item;
			writer.writeCompactInt(((Unit) entry2.getKey()).id);
			// Each counter is written as unit id then count, the pair readState expects.
			writer.writeCompactInt((Integer) counters.get(entry2.getKey()));
		}
		if (multiRound) {
			Component2[] values;
			for (int length = (values = Component2.values()).length, i = 0; i < length; ++i) {
				final Component2 type = values[i];
				writer.writeFlag(selected.contains(type));
				if (weights.containsKey(type)) {
					// A component with no stored weight is written as 0, so after a round trip
					// every component has a weight.
					writer.writeCompactInt((Integer) weights.get(type));
				} else {
					writer.writeCompactInt(0);
				}
			}
		}
	}

}
