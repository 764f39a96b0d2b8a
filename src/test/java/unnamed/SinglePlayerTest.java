package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

// The single player menu without a window: the career tree of ProgressionScreen.
class SinglePlayerTest {
	// every challenge of the career gets a node inside the page, and a click reaches it even while the
	// challenges above it are still locked (disabled), as they are until their children are done
	@Test
	void everyChallengeOfTheCareerTreeCanBeClicked() {
		final TreePanel tree = new TreePanel();
		final List leaves = new ArrayList();
		AnimatedPanel page = new AnimatedPanel() {
			public void onActivate() {
				addNodes(tree.getRoot(), ChallengeTree.startNode, leaves);
				addChild(new PaddedWidget(tree, 0.1f, 0.0f, 0.3f, GameScreen.blockSize), SplitLayout.MARGIN_TAG);
			}
		};
		page.activate();
		assertEquals(16, leaves.size());
		for (int i = 0; i < leaves.size(); i++) {
			TreeNode leaf = (TreeNode) leaves.get(i);
			assertTrue(leaf.y + TreeNode.SIZE <= page.y + page.height, "leaf " + i + " below the page");
			assertSame(leaf, page.findAt(leaf.x + TreeNode.SIZE / 2, leaf.y + TreeNode.SIZE / 2), "leaf " + i);
		}
	}

	private static void addNodes(TreeNode node, TaskGroup group, List leaves) {
		if (group.children.isEmpty()) {
			leaves.add(node);
		} else {
			node.setEnabled(false);
		}
		for (Object child : group.children) {
			addNodes(node.getChildContainer(), (TaskGroup) child, leaves);
		}
	}
}
