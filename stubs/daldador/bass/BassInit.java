// Stands in for the loader of the BASS native libraries: there is nothing to load.
package daldador.bass;

public class BassInit {

    public static void const_() {
    }

}
