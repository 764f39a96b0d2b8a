/*
 * A container that uses a SplitLayout and clips its children to its own height while leaving them
 * unbounded horizontally.
 */
package unnamed;

public final class ClippedPanel extends ContainerNode {
    public ClippedPanel() {
        super(new SplitLayout());
    }

    @Override
    public void doRender(boolean flag, float alpha) {
        // The bounds run from 0 to height vertically and are infinite horizontally; popBounds must
        // follow the super call so the push stays paired.
        pushBounds(Float.NEGATIVE_INFINITY, 0.0f, Float.POSITIVE_INFINITY, height);
        super.doRender(flag, alpha);
        popBounds();
    }
}
