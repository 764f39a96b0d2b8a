/*
 * Fills the menu's info panel from a RecordData result that arrives through onResult; onEvent
 * ignores its events. Afterwards the WidgetGroup that owns the status label lays out again, so the
 * new texts are measured.
 */
package unnamed;

import org.lwjgl.opengl.pc;

public final class SelectionListener implements Callback2 {
	public final PlayerInfoPanel selection;

	@Override
	public void onEvent(Object event, KeyCodes keyCode) {
	}

	@Override
	public void onResult(Object event) {
		handleResult((RecordData) event);
	}

	public void handleResult(RecordData event) {
		// A description sets both the icon key and the upper-cased heading. The tag is always
		// overwritten, and the group only when it is nonzero.
		if (event.description != null) {
			selection.icon.setKey(event.description);
			selection.heading.setText(event.description.toUpperCase());
		}
		selection.tagLabel.setText(event.tag);
		if (event.group != 0) {
			selection.groupLabel.setText(pc.break__2("") + event.group);
		}
		// The status line is set only for active units, using the reward title, then the effect
		// name, then a bare prefix.
		if (selection.unit.active) {
			if (event.rewardType != null) {
				selection.statusLabel.setText(EXTGeometryShader4.break_("") + event.rewardType.title + pc.break__2(""));
			} else if (event.effect != null) {
				selection.statusLabel.setText(EXTGeometryShader4.break_("") + event.effect.name + pc.break__2(""));
			} else {
				selection.statusLabel.setText(EXTGeometryShader4.break_(""));
			}
		}
		// A time-ago line is appended only for a positive timestamp, and only when base ranks
		// higher than the unit.
		if (event.timestamp > 0L && TargetChecks.isHigher(this.selection.base, this.selection.unit)) {
			selection.panel.add(new TextLabel(pc.break__2("")
					+ GeneralUtils.formatTimeAgo(event.timestamp) + EXTGeometryShader4.break_(""), Alignment.RIGHT));
		}
		((WidgetGroup) this.selection.statusLabel.getOwner()).onLayout();
	}

	public SelectionListener(PlayerInfoPanel selection) {
		this.selection = selection;
	}
}
