/*
 * Listener with one callback for attaching to and one for detaching from a ContainerNode.
 */
package unnamed;

public interface ElementListener
{

	public abstract void onAttach(ContainerNode container);

	public abstract void onDetach(ContainerNode container);
}
