/*
 * Declares a single shared int constant, BIT, with bit 22 set.
 */
package unnamed;

public interface BufferBit {

	int BIT = 0x400000;

}
