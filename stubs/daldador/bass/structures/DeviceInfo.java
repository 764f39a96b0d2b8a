// Stands in for the BASS binding's device description (BASS_DEVICEINFO).
package daldador.bass.structures;

/**
 * Holds a name and flags from fill until release clears them.
 */
public class DeviceInfo {

    private String name;
    private int flags;

    public static DeviceInfo create() {
        return new DeviceInfo();
    }

    public void fill(String name, int flags) {
        this.name = name;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    public void release() {
        name = null;
        flags = 0;
    }

}
