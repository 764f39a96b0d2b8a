/*
 * Animates a container's components from the layout they last showed to their current one. refresh
 * records each tracked component's position, size and scale as its shown state. After the layout
 * changes, fadeTo takes the new state as the target, puts components back at their shown state and
 * registers with TaskScheduler. Each step call then blends the two states through the curve until
 * the duration runs out. Components added with attach are tracked along with root's children until
 * stop clears them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class LayoutAnimator implements Stepper {
	private AnimationCurve curve;
	private ContainerNode root;
	/**
	 * These are tracked in addition to root's children. stop clears them, so attach is needed
	 * again for each animation.
	 */
	private Set extra = new LinkedHashSet();
	private Map shown = new HashMap();
	private Map from = new HashMap();
	private Map to = new HashMap();
	private float duration;
	private float elapsed;
	private boolean running;

	public LayoutAnimator(AnimationCurve curve, ContainerNode root) {
		this.curve = curve;
		this.root = root;
		refresh();
	}

	private Set tracked() {
		Set set = new LinkedHashSet(root.children);
		set.addAll(extra);
		return set;
	}

	private static float[] stateOf(Component c) {
		return new float[] { c.x, c.y, c.width, c.height, c.getScale() };
	}

	private static void apply(Component c, float[] s) {
		c.setPosition(s[0], s[1]);
		c.setSize(s[2], s[3]);
		c.setScale(s[4]);
	}

	public void refresh() {
		stop();
		shown.clear();
		for (Iterator it = tracked().iterator(); it.hasNext();) {
			Component c = (Component) it.next();
			shown.put(c, stateOf(c));
		}
	}

	public void attach(Component c) {
		extra.add(c);
		shown.put(c, stateOf(c));
	}

	public void fadeTo(float seconds) {
		from.clear();
		to.clear();
		for (Iterator it = tracked().iterator(); it.hasNext();) {
			Component c = (Component) it.next();
			float[] target = stateOf(c);
			to.put(c, target);
			// A component with no shown state, such as a newly added one, starts at its target and
			// does not move.
			from.put(c, shown.containsKey(c) ? shown.get(c) : target);
		}
		duration = seconds;
		elapsed = 0;
		if (!running) {
			running = true;
			TaskScheduler.addEntity(this);
		}
		// Progress 0 puts components back at their shown state at once, before the first step
		// runs.
		update(0);
	}

	public boolean isAnimating(Component c) {
		if (!running || !to.containsKey(c)) return false;
		float[] a = (float[]) from.get(c), b = (float[]) to.get(c);
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i]) return true;
		return false;
	}

	private void update(float t) {
		float p = curve.apply(t);
		for (Iterator it = to.keySet().iterator(); it.hasNext();) {
			Component c = (Component) it.next();
			float[] a = (float[]) from.get(c), b = (float[]) to.get(c);
			float[] s = new float[a.length];
			for (int i = 0; i < a.length; i++)
				s[i] = a[i] + (b[i] - a[i]) * p;
			apply(c, s);
			shown.put(c, s);
		}
	}

	private void stop() {
		if (running) {
			running = false;
			TaskScheduler.removeEntity(this);
		}
		extra.clear();
	}

	public boolean isDone() {
		return false;
	}

	public boolean step(float dt) {
		if (!running) return false;
		elapsed += dt;
		// A zero or negative duration finishes on the first step. With a duration of 0.5, steps
		// totaling 0.25 pass progress 0.5 to the curve.
		if (duration <= 0 || elapsed >= duration) {
			update(1.0f);
			stop();
		} else {
			update(elapsed / duration);
		}
		// Returns false in every case; the animator leaves the scheduler through stop.
		return false;
	}
}
