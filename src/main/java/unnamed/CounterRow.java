/*
 * A config row that shows how many boards in a game are live. isAllowed walks every entry of the
 * given board's game, counts those that are not KeyRepeatState and are ACTIVE or READY, then
 * caches the count and writes it to countLabel. createPanel must run first because it creates
 * countLabel.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;


public final class CounterRow extends ConfigEntry
{
	public TextLabel countLabel;
	public int count;

	@Override
	public boolean isAllowed(final PlayerBoard keyFrame) {
		// While the board is SPAWNING, the cached count is shown and no recount is done.
		if (keyFrame.state == ActorKind.SPAWNING) {
			this.countLabel.setText(this.count + "");
		}
		else {
			int newCount = 0;
			final Iterator<PlayerBoard> iterator = ((Collection<PlayerBoard>)keyFrame.game.entries.values()).iterator();
			while (iterator.hasNext()) {
				final PlayerBoard o;
				if (!((o = iterator.next()) instanceof KeyRepeatState) && (o.state == ActorKind.ACTIVE || o.state == ActorKind.READY)) {
					++newCount;
				}
			}
			this.count = newCount;
			this.countLabel.setText(newCount + "");
		}
		// Returns false on both paths.
		return false;
	}

	@Override
	public Component createPanel() {
		final ContainerNode container = new ContainerNode(new SplitLayout());
		container.addChild(new TextLabel(org.lwjgl.opengl.Xd.break__6(""), Alignment.HEADER), SplitLayout.HEADER_TAG);
		container.add(this.countLabel = new TextLabel(ARBCLEvent.break__2(""), Alignment.VALUE));
		return container;
	}
}
