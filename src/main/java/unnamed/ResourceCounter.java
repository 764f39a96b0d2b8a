/*
 * Adds garbage rows at fixed intervals of game time. onSelect schedules the first batch one
 * interval in. While the board is ACTIVE, isAllowed adds rows garbage rows for each interval
 * boundary passed, catching up on missed ones: with interval 10 and gameTime 25, two batches are
 * added and nextTime becomes 30. It always returns false.
 */
package unnamed;


public final class ResourceCounter extends ConfigEntry {
	public int rows;
	public float interval;
	public float nextTime;

	public ResourceCounter(int rows, float interval) {
		this.rows = rows;
		this.interval = interval;
	}

	@Override
	public void onSelect(PlayerBoard board) {
		this.nextTime = this.interval;
	}

	@Override
	public boolean isAllowed(PlayerBoard board) {
		if (board.state != ActorKind.ACTIVE) {
			return false;
		}

		while (board.gameTime >= this.nextTime) {
			for (int i = 0; i < this.rows; ++i) {
				board.game.host.addGarbageRow(board);
			}

			this.nextTime += this.interval;
		}

		return false;
	}

}
