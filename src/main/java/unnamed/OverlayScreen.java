package unnamed;

// The block over the intro: a key or a click skips to the menu and the scene it holds.
public final class OverlayScreen extends AnimatedPanel {
	private AnimatedPanel menu;
	private Drawable scene;

	public OverlayScreen(AnimatedPanel menu, Drawable scene) {
		this.menu = menu;
		this.scene = scene;
	}

	@Override
	public void onActivate() {
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	@Override
	public void onMouseMove(float x, float y) {
		skip();
	}

	@Override
	public boolean navigateByKey(Component b, int key, char ch) {
		skip();
		return true;
	}

	@Override
	public void onClick() {
	}

	private void skip() {
		MessageFeed.getInstance().resume();
		canvas.replaceBlock(this, menu, 0);
		canvas.setScene(scene);
	}
}
