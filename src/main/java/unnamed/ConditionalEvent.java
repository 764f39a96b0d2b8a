/*
 * Config entry whose isAllowed returns true only for an ACTIVE board at rank index 1, in a game
 * with more than one entry, whose max speed is below the threshold, with game time over 10 and
 * more than 10 pieces.
 */
package unnamed;


public final class ConditionalEvent extends ConfigEntry {

	private int threshold;

	@Override
	public boolean isAllowed(PlayerBoard board) {
		if(board.state == ActorKind.ACTIVE && board.getRankIndex() == 1 && board.game.entries.size() > 1 && board.maxSpeed < threshold && board.gameTime > 10.0f && board.pieceCount > 10)
			return true;
		return false;
	}

	public ConditionalEvent(String name, String category, String description, int thresh, int level, boolean enabled) {
		super(name, category, description, ATIVertexAttribArrayObject.break__3("") + thresh + NVParameterBufferObject.break_(""), level, enabled);
		threshold = thresh;
	}
}
