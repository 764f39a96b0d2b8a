/*
 * Sixteen sound identifiers, told apart only by position.
 */
package unnamed;

public enum SoundKey
{
    SOUND_0,
    SOUND_1,
    SOUND_2,
    SOUND_3,
    SOUND_4,
    SOUND_5,
    SOUND_6,
    SOUND_7,
    SOUND_8,
    SOUND_9,
    SOUND_10,
    SOUND_11,
    SOUND_12,
    SOUND_13,
    SOUND_14,
    SOUND_15
}
