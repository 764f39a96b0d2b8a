// Stands in for the BASS binding's device description (BASS_DEVICEINFO).
package daldador.bass.structures;

public class T {

    private String name;
    private int flags;

    public static T const_() {
        return new T();
    }

    public void fill(String name, int flags) {
        this.name = name;
        this.flags = flags;
    }

    public int short_() {
        return flags;
    }

    public String float_() {
        return name;
    }

    public void else_() {
        name = null;
        flags = 0;
    }

}
