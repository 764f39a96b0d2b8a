/*
 * Base for panel widgets: the constructor creates a middle-left aligned label and adds it to the
 * panel, and subclasses override the empty hooks. updateLayout makes the label four scales wide
 * and one scale high with scale2 at half the scale, while render places it at 0.6 times the given
 * position and scale.
 */
package unnamed;

public abstract class Widget {
	public ControlPanel parent;
	public boolean enabled;
	public TextLabel label;

	public void onCreate() {}

	public void onUpdate() {}

	public void refresh() {}

	public void disable() {
		enabled = false;
	}

	public void onDestroy() {}

	public double getPreferredHeight() {
		return 4;
	}

	public void render(float x,float y,float scale,Component2 c) {
		label.setPosition(x * 0.6f,y * 0.6f,scale * 0.6f);
	}

	public void onShow() {}

	public void onTick(int tick) {}

	public void onTimeScale(double scale) {}

	public void updateLayout(float x,float y,float scale) {
		label.setPosition(x,y);
		label.setSize(scale * 4,scale);
		label.setScale2(scale * 0.5f);
	}

	public void setPixels(int[][] cpx) {}

	public Widget(ControlPanel c,String labelText) {
		parent = c;
		label = new TextLabel(labelText);
		label.setAlign(Align.MIDDLE_LEFT);
		parent.add(label);
	}

	public void setLabelWidth(float x,float w) {
		label.setScale(x);
	}

	public void enable() {
		enabled = true;
	}
}
