/*
 * Console screen whose input is sent through Registry: the constructor registers it in
 * Phase.ACTIVE, send wraps each line in a NamedItemEntry, and onTick takes it out of Registry
 * again.
 */
package unnamed;

import java.util.LinkedList;

public final class GlobalLogPanel extends ConsoleScreen {
	/**
	 * Static, so every instance returns the same history list.
	 */
	private static LinkedList history = new LinkedList();

	public GlobalLogPanel() {
		super("");
		// Registration happens on construction; onTick is the only place here that undoes it.
		Registry.instance.addEntry(this, Phase.ACTIVE);
	}

	@Override
	public void send(Unit unit, String input) {
		// Input is sent together with the unit that typed it.
		Registry.instance.send(new NamedItemEntry(unit, input));
	}

	@Override
	public GameRoom createSession() {
		return null;
	}

	@Override
	public Component2 getEntryPanel(Unit unit) {
		return null;
	}

	@Override
	public LinkedList getHistory() {
		return history;
	}

	@Override
	public void onTick() {
		super.onTick();
		// Removes this panel from Registry after the superclass onTick.
		Registry.instance.removeEntry(this);
	}
}
