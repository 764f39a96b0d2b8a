/*
 * Callback interface whose single handle method receives a Component.
 */
package unnamed;

public interface Listener {
   void handle(Component component);
}
