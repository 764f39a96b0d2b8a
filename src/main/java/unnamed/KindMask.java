/*
 * Kind codes 0 to 10 stored in the top byte of an int; value & KIND_MASK isolates that byte for
 * comparison with these constants.
 */
package unnamed;

public interface KindMask {
  int KIND_0 = 0x00000000;
  int KIND_1 = 0x01000000;
  int KIND_2 = 0x02000000;
  int KIND_3 = 0x03000000;
  int KIND_4 = 0x04000000;
  int KIND_5 = 0x05000000;
  int KIND_6 = 0x06000000;
  int KIND_7 = 0x07000000;
  int KIND_8 = 0x08000000;
  int KIND_9 = 0x09000000;
  int KIND_10 = 0x0A000000;
  int KIND_MASK = 0xFF000000;
}
