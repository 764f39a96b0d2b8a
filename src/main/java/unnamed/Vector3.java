/*
 * Mutable 3D float vector whose operations write their result into this instance.
 */
package unnamed;

public final class Vector3 {
	public float x;
	public float y;
	public float z;

	public float length() {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	public void sub(Vector3 a, Vector3 b) {
		x = a.x - b.x;
		y = a.y - b.y;
		z = a.z - b.z;
	}

	/**
	 * x and y go through locals, so the result stays correct when a or b is this.
	 */
	public void cross(Vector3 a, Vector3 b) {
		float cx = a.y * b.z - a.z * b.y;
		float cy = a.z * b.x - a.x * b.z;
		z = a.x * b.y - a.y * b.x;
		x = cx;
		y = cy;
	}

	public void negate() {
		x = -x;
		y = -y;
		z = -z;
	}

	public void set(Vector3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}
}
