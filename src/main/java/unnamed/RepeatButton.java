/*
 * Button that repeats its action while armed. onMouseUp arms it at a 0.05-second interval and
 * onMousePress stops it. Each frame, init adds the frame's time step to an accumulator, and every
 * time the accumulator passes the interval it fires onMouseMove(0, 0).
 */
package unnamed;

public final class RepeatButton extends Button2 {
	/**
	 * Repeat interval in seconds; zero means repeating is off.
	 */
	private double scrollSpeed;
	private double scrollDelta;

	public RepeatButton(String text) {
		super(text);
	}

	public RepeatButton(String text, float width, Listener listener) {
		super(text, width, listener);
	}

	public RepeatButton(String text, Listener listener) {
		super(text, 1.0F, listener);
	}

	public RepeatButton(Transform transform, float width, float height, boolean highlight, Listener listener) {
		super(transform, width, height, highlight, listener);
	}
	
	public RepeatButton(Transform transform, float width, float height) {
		super(transform, width, height, false);
	}

	@Override
	public void init() {
		super.init();
		if (scrollSpeed != 0) {
			scrollDelta += TaskScheduler.timeStep;
			while (scrollDelta > scrollSpeed) {
				scrollDelta -= scrollSpeed;
				onMouseMove(0, 0);
				// Each repeat shortens the interval by its own square, floored at 0.005, so
				// repeats speed up: 0.05 becomes 0.0475 after the first one.
				scrollSpeed -= scrollSpeed * scrollSpeed;
				if (scrollSpeed < 0.005) {
					scrollSpeed = 0.005;
				}
			}
		}
	}

	@Override
	public boolean navigateByKey(Component parent, int direction, char ch) {
		return false;
	}

	@Override
	public void onMousePress(float x, float y) {
		scrollSpeed = 0;
	}

	@Override
	public void onMouseUp(float x, float y) {
		scrollSpeed = 0.05;
		scrollDelta = 0;
	}
}
