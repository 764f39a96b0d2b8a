// Stands in for a room of the game server: the project's own round logic (GameRoom) runs it,
// with one remote board copy per player, fed by the events the players send.
package server;

import java.util.HashMap;

import unnamed.ActionSelector;
import unnamed.ActorKind;
import unnamed.BinaryNode;
import unnamed.Callback;
import unnamed.Callback2;
import unnamed.RemoteBoard;
import unnamed.KeyCodes;
import unnamed.PieceSpec;
import unnamed.PlayerBoard;
import unnamed.ScaledNode;
import unnamed.Unit;

public final class ServerRoom extends ScaledNode {
	public HashMap members = new HashMap();

	public ServerRoom(ActionSelector host, boolean multiRound, boolean enabled, int limit, int depth, String password, String title, int owner, int id) {
		super(host, multiRound, enabled, limit, depth, owner, false, false, false, null, title, id);
		this.title = title;
		this.label3 = password;
		this.sortIndex = id;
	}

	@Override
	public void consume(Callback callback) {
		if (callback instanceof BinaryNode) {
			apply((BinaryNode) callback);
		}
		broadcast(callback);
	}

	@Override
	public void enqueueWith(Unit unit, boolean spectate, String password, Callback2 callback) {
		if (label3 != null && !label3.equals(password)) {
			callback.onEvent(null, KeyCodes.rejected);
			return;
		}
		PlayerBoard board = (PlayerBoard) entries.get(unit);
		if (!spectate && board == null) {
			board = new RemoteBoard(unit, this, ActorKind.SPAWNING);
			entries.put(unit, board);
			counters.put(unit, Integer.valueOf(0));
		}
		callback.onResult(board);
	}

	@Override
	public void dispatchTo(Unit unit, Callback2 callback) {
		dispatch(new PieceSpec(unit));
		PlayerBoard board = (PlayerBoard) entries.remove(unit);
		counters.remove(unit);
		callback.onResult(board);
	}
}
