/*
 * A config rule that becomes allowed once another ACTIVE board has placed at least strength
 * pieces. isAllowed takes the highest pieceCount among the other ACTIVE boards, shows how many
 * pieces are still missing on label2 and animates that label's position; onSelect shows the full
 * strength in the same way. label2 is set only by createPanel, so both methods skip the label
 * until that has run.
 */
package unnamed;

import java.util.Collection;


public final class OpponentPiecesRule extends ConfigEntry {
	public int strength;
	public TextLabel label2;
	
	public OpponentPiecesRule(String label, String helpText, String category, int strength, int minEffectiveScore, boolean isNew) {
		super(label, helpText, category, null, minEffectiveScore, isNew);
		this.strength = strength;
	}

	/**
	 * Returns the highest piece count among the other boards whose state is
	 * ACTIVE, or -1 if there is none.
	 */
	private int highestOtherByte(PlayerBoard board) {
		int highest = -1;
		for (PlayerBoard otherBoard : (Collection<PlayerBoard>) board.game.entries.values()) {
			if (otherBoard != board && otherBoard.state == ActorKind.ACTIVE) {
				highest = Math.max(highest, otherBoard.pieceCount);
			}
		}
		return highest;
	}
	@Override
	public boolean isAllowed(PlayerBoard board) {
		int highestByte = highestOtherByte(board);
		if (highestByte < 0)
			return false;
		// Pieces still missing: with strength 10 and a best opponent count of 7 this is 3, so the
		// rule stays disallowed; a count of 12 gives -2, clamped to 0, so it is allowed.
		int mySize = strength - highestByte;
		if (mySize < 0)
			mySize = 0;
		if (label2 != null) {
			label2.setText(mySize + "");
			// Base size is 1 when 5 or fewer pieces are missing and falls linearly to 0 at 20; the
			// cosine term then pulses between 0 and that base.
			float baseSize2 = 1f - GeneralUtils.clampFloat((mySize - 5) / 15f, 0, 1);
			float size2 = baseSize2 * (0.5f - 0.5f * (float) Math.cos(8.0 * GeneralUtils.currentTimeSeconds()));
			if (mySize == 0) {
				size2 = 0;
			}
			label2.setPosition(1, 1 - baseSize2 + size2, 1 - baseSize2);
		}
		if (mySize > 0) {
			return false;
		}
		return true;
	}
	@Override
	public Component createPanel() {
		ContainerNode mainPanel = new ContainerNode(new SplitLayout());
		mainPanel.addChild(new TextLabel(AMDDebugOutput.break__3(""), Alignment.HEADER), SplitLayout.HEADER_TAG);
		mainPanel.add(label2 = new TextLabel(org.lwjgl.opengl.Xd.break__6(""), Alignment.NUMBER));
		return mainPanel;
	}
	@Override
	public void onSelect(PlayerBoard board) {
		if (label2 != null) {
			label2.setText(strength + "");
			float baseSize2 = 1f - GeneralUtils.clampFloat((strength - 5) / 15f, 0, 1);
			float size2 = baseSize2 * (0.5f - 0.5f * (float) Math.cos(8.0 * GeneralUtils.currentTimeSeconds()));
			label2.setPosition(1, 1 - baseSize2 + size2, 1 - baseSize2);
		}
	}
}
