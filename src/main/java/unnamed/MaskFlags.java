/*
 * Single-bit int masks for bits 17 to 21 and for bit 23.
 */
package unnamed;

public interface MaskFlags
{
    int FLAG_BIT23 = 0x800000;
    int FLAG_BIT21 = 0x200000;
    int FLAG_BIT20 = 0x100000;
    int FLAG_HIGH = 0x80000;
    int FLAG_BIT18 = 0x40000;
    int FLAG_MID = 0x20000;
}
