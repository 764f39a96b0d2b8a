package unnamed;

/**
 * Listener that scrolls the owning ScrollPane down by one position.
 */
public final class ScrollDownListener implements Listener
{
	public final ScrollPane scrollPane;

	public ScrollDownListener(ScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}

	public void handle(Component component)
	{
		scrollPane.scrollBy(1);
	}
}
