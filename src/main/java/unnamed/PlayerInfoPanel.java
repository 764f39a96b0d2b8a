/*
 * A padded widget that keeps a unit's icon and labels as public fields. On its first doRender it
 * asks Registry.instance to refresh the unit, passing a SelectionListener built around this panel,
 * and the started flag keeps later frames from sending that request again.
 */
package unnamed;

public final class PlayerInfoPanel extends PaddedWidget {
	public boolean started = false;
	public final Unit unit;
	public final IconTexture icon;
	public final TextLabel heading;
	public final TextLabel tagLabel;
	public final TextLabel groupLabel;
	public final TextLabel statusLabel;
	public final Unit base;
	public final ContainerNode panel;

	public PlayerInfoPanel(Component owner, float padding, Unit unit, IconTexture icon, TextLabel heading,
			TextLabel tagLabel, TextLabel groupLabel, TextLabel statusLabel, Unit base,
			ContainerNode panel) {
		super(owner, padding);
		this.unit = unit;
		this.icon = icon;
		this.heading = heading;
		this.tagLabel = tagLabel;
		this.groupLabel = groupLabel;
		this.statusLabel = statusLabel;
		this.base = base;
		this.panel = panel;
	}

	@Override
	public void doRender(boolean selected, float partialTicks) {
		super.doRender(selected, partialTicks);
		// details are requested once, on first render
		if (!started) {
			Registry.instance.refresh(this.unit, new SelectionListener(this));
			started = true;
		}
	}
}
