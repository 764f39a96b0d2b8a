/*
 * Selection panel with a countdown: each init call subtracts one scheduler time step from
 * timeLeft.
 */
package unnamed;

public final class TimedSelectionPanel extends SelectionPanel {
	private float timeLeft;
	private boolean finished;
	public TimedSelectionPanel(UiLayer x, String prompt, String[] options, Listener originalSelectionListener, float time) {
		super(x, prompt, options, originalSelectionListener);
		timeLeft = time;
		finished = false;
	}
	public boolean isFinished () {
		return finished;
	}
	@Override
	public void init () {
		super.init();
		timeLeft -= TaskScheduler.timeStep;
		// Infinity stops later calls from re-entering this branch. With no listeners the panel
		// releases its own tile; otherwise every listener receives this panel.
		if (timeLeft <= 0) {
			timeLeft = Float.POSITIVE_INFINITY;
			finished = true;
			if (selectionListeners.isEmpty()) {
				canvas.releaseTile(this);
			} else {
				for (Object l : selectionListeners) {
					((Listener) l).handle(this);
				}
			}
		}
	}
}
