/*
 * Client room that applies incoming callbacks to its map of boards and then broadcasts them.
 * dispatchTo and enqueueWith register a callback in requests under an id and send a request. A
 * PlanEntry reply with that id removes the callback and answers it. A scheduled check reports a
 * timeout for any callback still registered when it runs. joins records, per join request, whether
 * the join was to spectate.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class ClientRoom extends ScaledNode {
	public boolean flagged;
	private IdMap requests = new IdMap();
	private HashMap joins = new HashMap();

	public ClientRoom(DataReader reader) throws IOException {
		super(reader);
		flagged = buildPlanMap();
	}

	@Override
	public void consume(Callback callback) {
		// Replies are answered here and return early, so, unlike the other callbacks, they are
		// never broadcast.
		if (callback instanceof PlanEntry) {
			PlanEntry reply = (PlanEntry) callback;
			Callback2 k = requests.removeById(reply.index);
			Boolean spectate = (Boolean) joins.remove(reply.index);
			if (reply.type != KeyCodes.success) {
				if (k != null) {
					k.onEvent(null, reply.type);
				}
				return;
			}
			PlayerBoard board = (PlayerBoard) entries.get(reply.node);
			// Only a join recorded as not spectating resets the old board and replaces it with a
			// new local one; pending holds every registry entry except the unit's own parts.
			if (spectate != null && !spectate.booleanValue()) {
				if (board != null) {
					board.reset();
				}
				LinkedList pending = new LinkedList(EntryRegistry.entries);
				pending.removeAll(reply.node.parts);
				board = new KeyRepeatState(reply.node, this, pending, ActorKind.SPAWNING);
				entries.put(reply.node, board);
			}
			if (k != null) {
				k.onResult(board);
			}
			return;
		}
		if (callback instanceof ConditionalRecord) {
			Unit unit = ((ConditionalRecord) callback).content;
			if (!entries.containsKey(unit)) {
				entries.put(unit, new RemoteBoard(unit, this, ActorKind.SPAWNING));
			}
		} else if (callback instanceof PieceSpec) {
			entries.remove(((PieceSpec) callback).spec);
		} else if (callback instanceof BinaryNode) {
			apply((BinaryNode) callback);
		} else if (callback instanceof IntPair) {
			IntPair place = (IntPair) callback;
			if (entries.containsKey(place.first)) {
				nodeIds.put(entries.get(place.first), place.second);
			}
		} else if (callback instanceof TypedPayload) {
			TypedPayload payload = (TypedPayload) callback;
			lastTick = GeneralUtils.currentTimeSeconds();
			stage = payload.kind;
			// PREPARING takes a new seed and clears the per-round maps. SCHEDULING rebuilds
			// nodeIds by looking up each board's profile id in the payload and replaces counters,
			// but merges into weights.
			switch (payload.kind) {
				case PREPARING:
					seed = payload.value;
					completed.clear();
					nodeIds.clear();
					selected.clear();
					break;
				case DECIDING:
					nodeIds.clear();
					break;
				case SCHEDULING:
					nodeIds.clear();
					for (Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
						PlayerBoard board = (PlayerBoard) iterator.next();
						if (payload.idMap.containsKey(board.profile.id)) {
							nodeIds.put(board, payload.idMap.get(board.profile.id));
						}
					}
					counters.clear();
					counters.putAll(payload.edgeCounts);
					weights.putAll(payload.sideValues);
					break;
				default:
					nodeIds.clear();
					selected.clear();
					break;
			}
		}
		broadcast(callback);
	}

	public void onMemberAdded(PlacementRecord record) {
		broadcast(record);
	}

	@Override
	public void dispatchTo(Unit unit, final Callback2 callback) {
		dispatch(new EntityRef(unit, requests.register(callback)));
		expire(callback);
	}

	@Override
	public void enqueueWith(Unit unit, boolean spectate, String password, final Callback2 callback) {
		TaggedEntry entry = new TaggedEntry(unit, password, requests.register(callback));
		entry.flagged = spectate;
		// Stored under the entry's version so that the reply's index can find it again.
		joins.put(entry.version, spectate);
		dispatch(entry);
		expire(callback);
	}

	private void expire(final Callback2 callback) {
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				// The contains check turns the timeout into a no-op once a reply has already
				// removed the callback.
				if (callback != null && requests.contains(callback)) {
					requests.remove(callback);
					callback.onEvent(null, KeyCodes.timeout);
				}
			}
		}, 5);
	}
}
