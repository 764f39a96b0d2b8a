/*
 * Wraps at most one child in a border and centres it, paints an optional translucent background
 * behind it and draws selected edge lines over it. The constructor registers the panel as its own
 * element listener. onDetach reports the preferred size as the child's size plus the borders.
 * onAttach then fits the child inside the container minus those borders. A border width of 16, or
 * a border height equal to GameScreen.blockSize, is handled as a special case in sizing and in the
 * background quad. setChild keeps the child field and the container's children list in step.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class FramedPanel extends ContainerNode implements ElementListener {
    /**
     * The single framed component, or null. It is changed only through setChild so that it matches
     * the container's children.
     */
    private Component child;

    /**
     * Horizontal margin applied on each side. A value of exactly 16 is special: it removes the
     * margin in onAttach and fixes the preferred width at 16 in onDetach.
     */
    private float borderWidth;
    private float borderHeight;
    private FrameStyle frameStyle;
    /**
     * Edge mask: 1 draws the line at y=0, 2 the line at y=height, 4 the line at x=0 and 8 the line
     * at x=width. When all four bits (15) are set, a single closed loop is drawn instead.
     */
    private int flags;
    /**
     * When true, the child fills the container minus the borders. When false, the child is capped
     * at its own preferred size.
     */
    private boolean exactSize;

    public static final float DEFAULT_BORDER = 0.2f;

    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_15 = 15;

    /**
     * Defaults: a 0.2 border on both axes, a SOLID background, exact sizing and all four edges.
     */
    public FramedPanel(Component child) {
        this(child, DEFAULT_BORDER, DEFAULT_BORDER, FrameStyle.SOLID, true, FLAG_15);
    }

    /**
     * Preferred size is the child's preferred size plus twice the border. For example, a child
     * priority of 3 with a 0.2 border gives 3.4. With no child, only the borders count.
     */
    public void onDetach(ContainerNode container) {
        if (child != null) {
            container.priority = child.priority + borderWidth * 0x02;
            container.scale2 = child.scale2 + borderHeight * 0x02;
        } else {
            container.priority = borderWidth * 0x02;
            container.scale2 = borderHeight * 0x02;
        }

        // These overrides run last, so they replace the sums computed above whenever a border
        // matches its special value.
        if (borderWidth == 16.0f) {
            container.priority = 16.0f;
        }
        if (borderHeight == GameScreen.blockSize) {
            container.scale2 = GameScreen.blockSize;
        }
    }

    @Override
    public void doRender(boolean flag, float alpha) {
        GameScreen.enableLineSmooth();

        // SOLID paints black at half alpha and SHADOW at three-quarter alpha. Any other non-NONE
        // style draws the quad in whatever colour is already current.
        if (frameStyle != FrameStyle.NONE) {
            switch (frameStyle) {
                case SOLID:
                    GL11.glColor4f(0.0f, 0.0f, 0.0f, alpha * 0.5f);
                    break;

                case SHADOW:
                    GL11.glColor4f(0.0f, 0.0f, 0.0f, alpha * 0.75f);
            }

            float x0 = 0.0f;
            float x1 = width;
            float y0 = 0.0f;
            float y1 = height;

            // At the special sizes the background extends one unit beyond each side, for example
            // from -16 to 32 when the width is 16.
            if (width == 16.0f) {
                x0 = -16.0f;
                x1 = 32.0f;
            }
            if (height == GameScreen.blockSize) {
                y0 = -GameScreen.blockSize;
                y1 = GameScreen.blockSize * 2.0f;
            }

            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2f(x0, y0);
            GL11.glVertex2f(x0, y1);
            GL11.glVertex2f(x1, y1);
            GL11.glVertex2f(x1, y0);
            GL11.glEnd();
        }

        // The child is drawn after the background and before the edges, so the edge lines sit on
        // top of it.
        if (child != null) {
            child.render(flag, alpha);
        }

        if (flags != FLAG_0) {
            GameScreen.enableLineSmooth();

            // Checking the full mask first lets all four edges be drawn as one line loop rather
            // than four separate segments.
            if ((flags & FLAG_15) == FLAG_15) {
                GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha * 0.05f);
                GL11.glBegin(GL11.GL_LINE_LOOP);
                GL11.glVertex2f(0.0f, 0.0f);
                GL11.glVertex2f(width, 0.0f);
                GL11.glVertex2f(width, height);
                GL11.glVertex2f(0.0f, height);
                GL11.glEnd();
            } else if ((flags & FLAG_15) != FLAG_0) {
                GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha * 0.05f);
                GL11.glBegin(GL11.GL_LINES);
                if ((flags & FLAG_1) != FLAG_0) {
                    GL11.glVertex2f(0.0f, 0.0f);
                    GL11.glVertex2f(width, 0.0f);
                }
                if ((flags & FLAG_2) != FLAG_0) {
                    GL11.glVertex2f(0.0f, height);
                    GL11.glVertex2f(width, height);
                }
                if ((flags & FLAG_4) != FLAG_0) {
                    GL11.glVertex2f(0.0f, 0.0f);
                    GL11.glVertex2f(0.0f, height);
                }
                if ((flags & FLAG_8) != FLAG_0) {
                    GL11.glVertex2f(width, 0.0f);
                    GL11.glVertex2f(width, height);
                }
                GL11.glEnd();
            }
        }
    }

    /**
     * Sizing is skipped when there is no child, because there is nothing to place.
     */
    public void onAttach(ContainerNode container) {
        if (child == null) {
            return;
        }

        float childWidth;
        float childHeight;
        // A border at its special value subtracts nothing; otherwise twice the border is taken
        // from the container's extent.
        if (exactSize) {
            childWidth = container.width - (borderWidth == 16.0f ? 0.0f : borderWidth * 0x02);
            childHeight = container.height - (borderHeight == GameScreen.blockSize ? 0.0f : borderHeight * 0x02);
        } else {
            // Example: a container width of 5, a border of 0.2 and a child priority of 3 give
            // min(3, 4.6) = 3.
            childWidth = Math.min(child.priority, container.width - (borderWidth == 16.0f ? 0.0f : borderWidth * 0x02));
            childHeight = Math.min(child.scale2, container.height - (borderHeight == GameScreen.blockSize ? 0.0f : borderHeight * 0x02));
        }

        child.setSize(childWidth, childHeight);
        // The child is centred in the container. With a width of 5 and a child width of 3, it sits
        // at container.x + 1.
        child.setPosition(container.x + (container.width - child.width) * 0.5f, container.y + (container.height - child.height) * 0.5f);
    }

    /**
     * Assigns every field before setChild adds the child, then registers this panel's onAttach and
     * onDetach through setListener.
     */
    public FramedPanel(Component child, float borderWidth, float borderHeight, FrameStyle frameStyle, boolean exactSize, int flags) {
        super(new SizeLayout());
        setListener(this);
        this.borderWidth = borderWidth;
        this.borderHeight = borderHeight;
        this.frameStyle = frameStyle;
        this.exactSize = exactSize;
        this.flags = flags;
        setChild(child);
    }

    /**
     * Removes the previous child before adding the new one, so the container never holds both.
     * Passing null just clears the child.
     */
    public void setChild(Component child) {
        if (this.child != null) {
            removeChild(this.child);
        }
        this.child = child;
        if (this.child != null) {
            add(this.child);
        }
    }

    /**
     * Maps allSides to the full edge mask 15 or to 0 for no edges.
     */
    public FramedPanel(Component child, float borderWidth, float borderHeight, boolean allSides, FrameStyle frameStyle, boolean exactSize) {
        this(child, borderWidth, borderHeight, frameStyle, exactSize, allSides ? FLAG_15 : FLAG_0);
    }
}
