/*
 * Eleven named int flag constants, available to any class that implements or references this
 * interface.
 */
package unnamed;

public interface Flags5 {
	int FLAG_1 = -2147483646;
	int FLAG_2 = -2147483642;
	int FLAG_3 = 32;
	int FLAG_4 = -2147483643;
	int FLAG_5 = -2147483648;
	int FLAG_6 = -2147483647;
	int FLAG_7 = 16;
	int FLAG_8 = 0;
	int FLAG_9 = -2147483645;
	int FLAG_10 = 1073741824;
	int FLAG_11 = -2147483644;
}
