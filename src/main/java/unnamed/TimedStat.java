/*
 * A requirement driven by a heat counter. Each placement passed to accepts raises heat when the
 * shape's offsetX differs from its copyType's and lowers it otherwise, clamped to 0..11, and
 * accepts itself always returns false. onSelect resets heat to zero.
 */
package unnamed;


public final class TimedStat extends ConfigEntry {
	public int heat;
	public float durationSeconds;

	@Override
	public boolean isAllowed(PlayerBoard compositionTree) {
		// Needs SCHEDULING, heat of 9 or more, rank index above 1, game time under the limit and
		// more than 13 pieces.
		return compositionTree.game.stage == Stage.SCHEDULING && heat > 8 && compositionTree.getRankIndex() > 1 && compositionTree.gameTime < durationSeconds && compositionTree.pieceCount > 13;
	}

	@Override
	public boolean accepts(PlayerBoard compositionTree, int[][] block, Shape2 pos, int[] filled) {
		if (pos.offsetX != pos.copyType().offsetX) {
			heat++;
		} else {
			heat--;
		}
		heat = GeneralUtils.clampInt(heat, 0, 11);
		return false;
	}

	public TimedStat(String name, String description, String category, float secondsToSurvive, int i, boolean canBeRemoved) {
		// The format gets whole minutes and leftover seconds: 150 seconds gives 2 and 30.
		super(name, description, category, String.format(AMDMultiDrawIndirect.break_(""), (int)secondsToSurvive / 60, (int)secondsToSurvive % 60), i, canBeRemoved);
		durationSeconds = secondsToSurvive;
	}

	@Override
	public void onSelect(PlayerBoard compositionTree) {
		heat = 0;
	}
}
