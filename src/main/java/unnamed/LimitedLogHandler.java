/*
 * A console screen bound to one game room. It registers with the room in the VIEW phase, sends
 * typed input to the room as a NamedItemEntry, and returns the team of the unit's board as its
 * entry panel.
 */
package unnamed;

import java.util.LinkedList;

public final class LimitedLogHandler extends ConsoleScreen {
	private GameRoom room;
	private LinkedList history = new LinkedList();

	public LimitedLogHandler(GameRoom room) {
		super("");
		this.room = room;
		room.addEntry(this, Phase.VIEW);
	}

	@Override
	public void send(Unit unit, String input) {
		room.dispatch(new NamedItemEntry(unit, input));
	}

	@Override
	public GameRoom createSession() {
		return room;
	}

	@Override
	public Component2 getEntryPanel(Unit unit) {
		PlayerBoard board = (PlayerBoard) room.entries.get(unit);
		return board == null ? null : board.team;
	}

	@Override
	public LinkedList getHistory() {
		return history;
	}

	@Override
	public void onTick() {
		super.onTick();
		// After the parent tick, this removes itself from all of the room's registrations on every
		// tick.
		room.removeFromAll(this);
	}
}
