package unnamed;


public final class ThresholdRule3 extends ConfigEntry {
	private int threshold;
	private ActorKind lastStage;

	public ThresholdRule3(String name, String styleName, String description, int threshold, int styleFlags, boolean startAchieved) {
		super(name, styleName, description, null, styleFlags, startAchieved);
		this.threshold = threshold;
	}

	@Override
	public boolean isAllowed(PlayerBoard ca) {
		// only checked when the state changes to finished
		ActorKind oldStage = lastStage;
		lastStage = ca.state;
		if (lastStage == oldStage) {
			return false;
		}
		if (ca.state != ActorKind.LOCKING) {
			return false;
		}
		// the player must be ranked first
		if (ca.getRankIndex() != 1) {
			return false;
		}
		// in a dig race, no garbage rows may be left
		if (ca.game.host instanceof DigRaceMode) {
			if (ca.countFilledRows() > 0) {
				return false;
			}
		}
		// there must be more than one player
		if (ca.game.entries.size() > 1) {
			SettingsStore.increment(ca.profile.category.prefix + ATIVertexStreams.break__2("") + name, 1);
			if (SettingsStore.getInt(ca.profile.category.prefix + EXTBindableUniform.break_("") + name) >= threshold) {
				return true;
			}
		}
		return false;
	}
}
