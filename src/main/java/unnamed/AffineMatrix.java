/*
 * Stores a 4x4 float matrix in sixteen public fields, all zero after construction, and maps points
 * through its top three rows.
 */
package unnamed;

public final class AffineMatrix {

	public float m02;

	public float m03;

	public float m10;

	public float m11;

	public float m30;

	public float m20;

	public float m31;

	public float m21;

	public float m12;

	public float m01;

	public float m00 = 0.0f;

	public float m23;

	public float m22;

	public float m32;

	public float m13;

	public float m33;

	public final void transform(Vector3 vin,Vector3 vout) {
		float x = m00 * vin.x + m01 * vin.y + m02 * vin.z + m03;
		float y = m10 * vin.x + m11 * vin.y + m12 * vin.z + m13;
		float z = m20 * vin.x + m21 * vin.y + m22 * vin.z + m23;
		// All three sums are computed before any write, so vin and vout may be the same object;
		// the fourth row is never read here.
		vout.z = z;
		vout.x = x;
		vout.y = y;
	}

	public AffineMatrix() {
		this.m01 = 0.0F;
		this.m02 = 0.0F;
		this.m03 = 0.0F;
		this.m10 = 0.0F;
		this.m11 = 0.0F;
		this.m12 = 0.0F;
		this.m13 = 0.0F;
		this.m20 = 0.0F;
		this.m21 = 0.0F;
		this.m22 = 0.0F;
		this.m23 = 0.0F;
		this.m32 = 0.0F;

		this.m30 = 0.0F;
		this.m31 = 0.0F;
		this.m33 = 0.0F;
	}

}
