/*
 * Its one constant eases t by 3t² − 2t³, so 0.25 gives 0.15625.
 */
package unnamed;

public enum AnimationCurve {
	DEFAULT;

	public float apply(float t) {
		return t * t * (3.0f - 2.0f * t);
	}
}
