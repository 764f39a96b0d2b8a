// Stands in for the BASS binding's music handle (HMUSIC).
package daldador.bass.structures;

public class b {

    private final int handle;

    public b(int handle) {
        this.handle = handle;
    }

    public int asInt() {
        return handle;
    }

}
