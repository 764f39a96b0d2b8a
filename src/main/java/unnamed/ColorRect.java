/*
 * Draws a solid rectangle in a fixed RGBA colour as a Component that cannot be dragged. It covers
 * 0..width by 0..height in local coordinates and fades with the alpha factor the caller passes in.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class ColorRect extends Component
{
    private float green;
    private float alpha;
    private float blue;
    private float red;
    
    /**
     * When b is true nothing is drawn. Otherwise the quad takes the stored alpha times n, so alpha
     * 0.8 with n 0.5 draws at 0.4.
     */
    @Override
    public void doRender(final boolean b, final float n) {
        if (b) {
            return;
        }
        // Mode 7 is GL_QUADS, so the four vertices below form one filled quad.
        GL11.glBegin(7);
        GL11.glColor4f(this.red, this.green, this.blue, this.alpha * n);
        GL11.glVertex2f(this.width, 0.0f);
        GL11.glVertex2f(this.width, this.height);
        GL11.glVertex2f(0.0f, this.height);
        GL11.glVertex2f(0.0f, 0.0f);
        GL11.glEnd();
    }
    
    @Override
    public boolean isDraggable() {
        return false;
    }
    
    public ColorRect(final float red, final float green, final float blue, final float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
