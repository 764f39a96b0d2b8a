/*
 * Callback that receives the ScreenEvent a screen reports when it closes.
 */
package unnamed;

@FunctionalInterface
public interface ScreenAction {

    void onAction(ScreenEvent kind);
}
