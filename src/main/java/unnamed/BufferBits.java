/*
 * Declares MASK, an int constant with bits 12 and 16 set.
 */
package unnamed;

public interface BufferBits {
  int MASK = 0x00011000;
}
