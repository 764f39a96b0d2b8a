/*
 * Holds a float that eases toward a target, timed by GameScreen.getTime(). setTarget starts a
 * transition; if one is still running, it is pushed onto a chain through next. computeValue then
 * uses that chain's live value as a moving start point, so retargeting mid-animation stays smooth.
 * reset and advance collapse the chain to a fixed value.
 */
package unnamed;

public final class SmoothedFloat {
	private float target;
	private SmoothedFloat next;
	private double startTime;
	private double endTime;
	private float startValue;

	public SmoothedFloat(float value) {
		this.reset(value);
	}

	public void reset(float newValue) {
		if (next != null) {
			next.advance();
			next = null;
		}
		target = startValue = newValue;
		endTime = startTime = 0.0D;
	}

	private SmoothedFloat() {
	}

	public boolean isAnimating() {
		// Equal start and end times mark an idle value.
		if (startTime == endTime) {
			return false;
		} else if (GameScreen.getTime() >= endTime) {
			startTime = endTime;
			return false;
		} else {
			return true;
		}
	}

	public void setTarget(float newTarget, double delay) {
		// Retargets only when the value changes or the new delay would end sooner than the time
		// remaining. A delay of 0 finishes at once, because endTime then equals startTime.
		if (newTarget != target || delay < endTime - GameScreen.getTime()) {
			SmoothedFloat other;
			if (isAnimating()) {
				other = new SmoothedFloat();
				other.startTime = startTime;
				other.endTime = endTime;
				other.startValue = startValue;
				other.target = target;
				other.next = next;
				next = other;
			} else {
				startValue = target;
				next = null;
			}

			startTime = GameScreen.getTime();
			endTime = startTime + delay;
			target = newTarget;
		}
	}

	// Cosine-eased interpolation from startValue to target; a running previous animation supplies the start value.
	public float computeValue() {
		double time;
		if ((time = GameScreen.getTime()) >= endTime) {
			startTime = endTime;
			return target;
		} else if (next != null) {
			// The older transition's current value becomes this one's start. The chain link is
			// dropped once it stops animating.
			startValue = next.computeValue();
			if (!next.isAnimating()) {
				next = null;
			}

			return startValue + (target - startValue)
					* (0.5F - 0.5F * (float) Math.cos((time - startTime) / (endTime - startTime) * 3.141592653589793D));
		} else {
			// Halfway through, the factor 0.5 - 0.5*cos(pi/2) is 0.5, so easing from 0 to 10 gives
			// 5.
			return startValue + (target - startValue)
					* (0.5F - 0.5F * (float) Math.cos((time - startTime) / (endTime - startTime) * 3.141592653589793D));
		}
	}

	public void advance() {
		this.reset(this.computeValue());
	}

	public float getTarget() {
		return target;
	}
}
