/*
 * Seven int flags, each a distinct single bit, so any combination ORs together without overlap.
 */
package unnamed;

public interface StyleFlags2 {
	public static final int FLAG_A = 131072;
	public static final int FLAG_B = 8388608;
	public static final int FLAG_C = 4096;
	public static final int FLAG_D = 16384;
	public static final int FLAG_E = 4194304;
	public static final int FLAG_F = 8192;
	public static final int FLAG_G = 65536;

}
