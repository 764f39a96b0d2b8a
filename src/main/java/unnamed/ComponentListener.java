/*
 * Callback contract that receives a component along with the event it raised.
 */
package unnamed;

public interface ComponentListener {
	public abstract void handle(Component widget, ComponentEvent event);

}
