/*
 * Closes the menu block that holds panel and opens a PANEL-layer prompt with the default options,
 * built around the unit's name. RenameResultHandler receives the answer and reads screen, unit and
 * base back from this handler.
 */
package unnamed;

import org.lwjgl.opengl.N;

public final class RenameHandler implements Listener {
	public final Unit unit;
	public final Unit base;
	public final ContainerNode panel;
	public final GameScreen screen;

	@Override
	public void handle(Component component) {
		this.screen.dropBlock(this.panel.getOwner());
		screen.createTileFull(UiLayer.PANEL, N.break_("") + this.unit.name + NVShaderBufferLoad.break__2(""),
				SelectionPanel.defaultOptions, new RenameResultHandler(this));
	}

	public RenameHandler(GameScreen screen, ContainerNode panel, Unit unit, Unit base) {
		this.screen = screen;
		this.panel = panel;
		this.unit = unit;
		this.base = base;
	}

}
