package unnamed;

/**
 * Listener that scrolls the owning ScrollPane up by one position.
 */
public final class ScrollUpListener implements Listener
{
	public final ScrollPane scrollPane;

	public ScrollUpListener(ScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}

	@Override
	public void handle(Component component)
	{
		scrollPane.scrollBy(-1);
	}
}
