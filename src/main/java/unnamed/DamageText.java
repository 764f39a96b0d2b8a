/*
 * Config entry that counts a value down from maxValue while the board's current speed is below
 * slot, shows it on a label, and reports allowed once it falls below zero. onSelect resets the
 * countdown, createPanel builds the label, and each isAllowed call subtracts the game time elapsed
 * since the previous call.
 */
package unnamed;

import org.lwjgl.opengl.oA;

public final class DamageText extends ConfigEntry {

	public TextLabel label10;

	public float maxValue, displayValue;

	public double lastTime;

	public int slot;

	public DamageText(String name, String category, String description, int slot, float damage, int level, boolean enabled) {
		super(name, category, description, oA.break_("") + slot + org.lwjgl.opengl.y.break_(""), level, enabled);
		this.slot = slot;
		this.maxValue = damage;
	}

	@Override
	public void onSelect(PlayerBoard board) {
		lastTime = 0.0;
		displayValue = maxValue;
		if(label10 != null && board.state == ActorKind.READY) {
			label10.setText(String.format(oA.break_(""), displayValue));
			label10.setPosition(1.0f, 1.0f, 1.0f);
		}
	}

	@Override
	public Component createPanel() {
		ContainerNode container = new ContainerNode(new SplitLayout());
		container.addChild(new TextLabel("" + org.lwjgl.opengl.y.break_("") + slot + oA.break_(""), Alignment.LEFT), SplitLayout.HEADER_TAG);
		container.add(label10 = new TextLabel(org.lwjgl.opengl.y.break_(""), Alignment.CENTER));
		return container;
	}

	@Override
	public boolean isAllowed(PlayerBoard board) {
		if(board.state != ActorKind.ACTIVE)
			return false;
		if(board.currentSpeed < slot)
			displayValue -= board.gameTime - lastTime;
		if(label10 != null) {
			if(displayValue < 0.0f) {
				label10.setText(oA.break_(""));
				label10.setPosition(1.0f, 0.0f, 0.0f);
			} else {
				label10.setText(String.format(org.lwjgl.opengl.y.break_(""), displayValue));
				// r runs from 0 when full to 1 when empty, and k swings between 0 and 1 once per
				// second. At half of maxValue, r is 0.5, the second argument pulses between 0.5
				// and 1, and the third stays at 0.5.
				float r = 1.0f - GeneralUtils.clampFloat(displayValue / maxValue, 0.0f, 1.0f);
				float k = 1.0f / 2.0f - (float) Math.cos(2.0f * Math.PI * GeneralUtils.currentTimeSeconds()) / 2.0f;
				label10.setPosition(1.0f, 1.0f - r + r * k, 1.0f - r);
			}
		}
		lastTime = board.gameTime;
		return displayValue < 0.0f;
	}
}
