/*
 * Draws a horizontal bar: a full-width quad in the highlight colour, overlaid by a quad covering
 * the fraction topEdge / bottomEdge of the width in the shadow colour. The constructor sets
 * bottomEdge before clamping topEdge against it, and clampTop relies on that value.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class ShadowedBox extends Component {
    public float topEdge;
    public float shadowR;
    public float shadowB;
    public float shadowA;
    public float highlightB;
    public float shadowG;
    public float highlightG;
    public float highlightA;
    public float highlightR;
    public float bottomEdge;

    public float getTopY() {
        return topEdge;
    }

    public ShadowedBox(float top, float bottom) {
        // Despite its name, setTopEdge stores bottom as bottomEdge here. It must run before
        // clampTop, which reads bottomEdge.
        setTopEdge(bottom);
        clampTop(top);
        // By default both quads are white: the highlight at 0.08 alpha and the shadow at 0.35
        // alpha.
        setHighlightColor(1.0f, 1.0f, 1.0f, 0.08f);
        setShadowColor(1.0f, 1.0f, 1.0f, 0.35f);
        // This is the preferred height that layouts such as SizeLayout read from scale2.
        scale2 = 0.2f;
    }

    /**
     * Returns the shadow alpha, not a width.
     */
    public float getWidthHint() {
        return shadowA;
    }

    /**
     * Stores value as bottomEdge and lowers topEdge if it would exceed that value, so topEdge
     * never passes bottomEdge.
     */
    public void setTopEdge(float value) {
        if (topEdge > value) {
            topEdge = value;
        }
        bottomEdge = value;
    }

    public float getBottomEdge() {
        return bottomEdge;
    }

    @Override
    public void doRender(boolean flag, float alpha) {
        GL11.glColor4f(highlightR, highlightG, highlightB, alpha * highlightA);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(0.0f, height);
        GL11.glVertex2f(width, height);
        GL11.glVertex2f(width, 0.0f);
        GL11.glVertex2f(0.0f, 0.0f);
        GL11.glEnd();

        GL11.glColor4f(shadowR, shadowG, shadowB, alpha * shadowA);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(0.0f, height);
        // Example: topEdge 3, bottomEdge 4 and width 2 put the shadow's right side at 1.5.
        GL11.glVertex2f(width * topEdge / bottomEdge, height);
        GL11.glVertex2f(width * topEdge / bottomEdge, 0.0f);
        GL11.glVertex2f(0.0f, 0.0f);
        GL11.glEnd();
    }

    /**
     * Returns the highlight alpha, not an edge position.
     */
    public float getLeftEdge() {
        return highlightA;
    }

    public void setShadowColor(float r, float g, float b, float a) {
        shadowR = r;
        shadowG = g;
        shadowB = b;
        shadowA = a;
    }

    public void clampTop(float value) {
        // The bounds passed are 0 and the current bottomEdge.
        topEdge = GeneralUtils.clampFloat(value, 0.0f, bottomEdge);
    }

    public void setHighlightColor(float r, float g, float b, float a) {
        highlightR = r;
        highlightG = g;
        highlightB = b;
        highlightA = a;
    }
}
