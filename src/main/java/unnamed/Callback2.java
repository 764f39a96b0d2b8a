/*
 * Callback with two entry points: an event carrying a KeyCodes value, and a result.
 */
package unnamed;

public interface Callback2 {
    void onEvent(Object p0, KeyCodes p1);
    
    void onResult(Object p0);
}
