package unnamed;

/*
* Assigning powers of two to different button codes allows their concurrent states to be OR'd together
* to produce a flags variable (each bit is 1 for set state and 0 for cleared state, of the corresponding
* button); in a subsequent check, we can AND the same property combination with the flags variable to
* check if all elements in the property are set.
 */
public interface InputFlags
{
    public static final int MASK_DOUBLE_CLICK = 196608;
    public static final int BUTTON_META = 8;
    public static final int SHIFT_FLAG = 1;
    public static final int ALT_FLAG = 4;
    public static final int CTRL_FLAG = 2;
    public static final int BUTTON_LEFT = 16;
    public static final int MASK_CAPS = 65536;
    public static final int BUTTON_RIGHT = 32;
    public static final int BUTTON_EXTRA = 128;
    public static final int BUTTON_X = 256;
    public static final int BUTTON_MIDDLE = 64;
    public static final int MASK_REPEAT = 131072;
}
