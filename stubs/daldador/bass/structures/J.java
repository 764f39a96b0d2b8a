// Stands in for the BASS binding's sample channel handle (HCHANNEL).
package daldador.bass.structures;

public class J {

    private final int handle;

    public J(int handle) {
        this.handle = handle;
    }

    public int asInt() {
        return handle;
    }

}
