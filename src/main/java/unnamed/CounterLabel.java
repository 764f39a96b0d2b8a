/*
 * Shows the current size of the parent game state's pendingDelays list in a centred text label,
 * and makes the label grow and shake when that count rises. onDestroy compares the list size with
 * lastCount. When the size has changed, it rewrites the text, recomputes ease from the new count
 * and adds to the shake timer. onUpdate decays timer and jitters the label around the rest offset
 * stored by updateLayout. render records the origin that onDestroy later blends away from by ease.
 */
package unnamed;


public final class CounterLabel extends Widget
{
	public float width;
	public float offsetX;
	public float offsetY;
	public float originX;
	public float baseY;
	public float baseZ;
	public int lastCount;
	/**
	 * Always in [0,1] because clampFloat bounds it; it scales the text from 1.4 to 2.8 times width
	 * and weights the position blend.
	 */
	public float ease;
	/**
	 * Shake strength, capped at 1.5 when raised, and lowered by 2 * timeStep on each update.
	 */
	public float timer;
	public TextLabel label4;

	@Override
	public void onDestroy() {
		// An unchanged count returns early, so ease, timer and the label keep their values.
		if (this.lastCount == this.parent.gameState.pendingDelays.size()) {
			return;
		}
		final int oldCount = this.lastCount;
		this.label4.setText((this.lastCount = this.parent.gameState.pendingDelays.size()) + "");
		if (this.lastCount > oldCount) {
			// A rising count uses a slope of 0.4: a count of 2 gives 0.8, and a count of 3 or more
			// gives 1.0.
			this.ease = GeneralUtils.clampFloat(this.lastCount * 0.4f, 0.0f, 1.0f);
			this.timer += 1.0f;
			if (this.timer > 1.5f) {
				this.timer = 1.5f;
			}
		}
		if (oldCount > this.lastCount) {
			// A falling count uses a gentler slope of 0.25: a drop to 2 gives 0.5, and a drop to 0
			// gives 0, which restores the base scale of 1.4 * width.
			this.ease = GeneralUtils.clampFloat(this.lastCount * 0.25f, 0.0f, 1.0f);
		}
		this.label4.setScale2(this.width * (1.4f + 1.4f * this.ease));
		this.label4.setPosition(GeneralUtils.lerpFloat(this.ease, this.originX, 1.0f), GeneralUtils.lerpFloat(this.ease, this.baseY, 0.0f), GeneralUtils.lerpFloat(this.ease, this.baseZ, 0.0f));
	}

	@Override
	public void render(final float x, final float y, final float z, final Component2 color) {
		super.render(x, y, z, color);
		// Stores the rendered position so onDestroy can interpolate from it.
		this.label4.setPosition(x, y, z);
		this.originX = x;
		this.baseY = y;
		this.baseZ = z;
	}

	public CounterLabel(final ControlPanel parent) {
		super(parent, AMDDebugOutput.break__3(""));
		this.label4 = new TextLabel(APPLEFlushBufferRange.break_(""), Alignment.CENTER);
		this.label4.setAlign(Align.MIDDLE_CENTER);
		this.parent.add(this.label4);
	}

	@Override
	public void setLabelWidth(final float width, final float font) {
		super.setLabelWidth(width, font);
		this.label4.setScale(font);
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		this.timer -= 2.0f * TaskScheduler.timeStep;
		if (this.timer < 0.0f) {
			// Snaps the label back to rest only on the update where timer first crosses zero.
			// After timer is reset to 0, the next decrement lands exactly on -2 * timeStep and
			// fails this test.
			if (this.timer > -2.0f * TaskScheduler.timeStep) {
				this.label4.setPosition(this.parent.x + this.offsetX, this.parent.y + this.offsetY);
			}
			this.timer = 0.0f;
		}
		else {
			// Each axis gets a random offset in ±0.5 * width * timer around the rest point.
			this.label4.setPosition(this.parent.x + this.offsetX + this.width * ((float)Math.random() - 0.5f) * this.timer, this.parent.y + this.offsetY + this.width * ((float)Math.random() - 0.5f) * this.timer);
		}
	}

	@Override
	public void onCreate() {
		// Starting at one timeStep makes the first update drop to -timeStep, which triggers the
		// one-time snap to rest.
		this.timer = TaskScheduler.timeStep;
	}

	@Override
	public void updateLayout(final float x, final float y, final float width) {
		super.updateLayout(x, y, width);
		this.offsetX = x - this.parent.x;
		// The rest offset is stored relative to the parent, so onUpdate follows the parent when it
		// moves.
		this.offsetY = y + width - this.parent.y;
		this.width = width;
		this.label4.setPosition(x, y + width);
		this.label4.setSize(width * 4.0f, width * 2.8f);
		this.label4.setScale2(width * (1.4f + 1.4f * this.ease));
	}

	@Override
	public double getPreferredHeight() {
		return 3.0;
	}
}
