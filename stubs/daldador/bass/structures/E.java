// Stands in for the BASS binding's sample handle (HSAMPLE).
package daldador.bass.structures;

public class E {

    private final int handle;

    public E(int handle) {
        this.handle = handle;
    }

    public int asInt() {
        return handle;
    }

}
