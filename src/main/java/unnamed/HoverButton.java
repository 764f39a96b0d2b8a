/*
 * A Button2 variant that draws either a filled background quad or a brightness-scaled colour for
 * its content, and tracks a sticky hover flag. onMouseMove sets hovered and notifies every
 * listener. The flag stays set until clearHover is called, and while it is set it counts like a
 * press when choosing the background alpha. Rendering offsets the content while dirty or pressed
 * and restores the offset afterwards.
 */
package unnamed;

import java.util.Iterator;

import org.lwjgl.opengl.GL11;

public final class HoverButton extends Button2 {
    /**
     * Set by onMouseMove and cleared only by clearHover; it feeds the background fade in doRender.
     */
    public boolean hovered;
    
    @Override
    public void doRender(final boolean renderFlag, final float partialTicks) {
        GameScreen.enableLineSmooth();
        if (this.drawBackground) {
            // The alpha is partialTicks times the fade that GeneralUtils.selectFadeAlpha picks
            // from hoverProgress and whether the button is dirty, pressed or hovered.
            GL11.glColor4f(this.red, this.green, this.depth, partialTicks * GeneralUtils.selectFadeAlpha(this.hoverProgress, this.dirty || this.pressed || this.hovered));
            // Mode 7 is GL_QUADS. The four vertices cover the full width-by-height rectangle.
            GL11.glBegin(7);
            GL11.glVertex2f(0.0f, this.height);
            GL11.glVertex2f(this.width, this.height);
            GL11.glVertex2f(this.width, 0.0f);
            GL11.glVertex2f(0.0f, 0.0f);
            GL11.glEnd();
        }
        else {
            // Without a background, the colour itself carries the hover state. The factor runs
            // from 0.4 at hoverProgress 0 to 1.0 at hoverProgress 1; for example, 0.5 gives 0.7.
            GL11.glColor4f((0.4f + this.hoverProgress * 0.6f) * this.red, (0.4f + this.hoverProgress * 0.6f) * this.green, (0.4f + this.hoverProgress * 0.6f) * this.depth, partialTicks);
        }
        // The 0.02 push-in offset; the negative translate after rendering must stay paired with
        // it.
        if (this.dirty || this.pressed) {
            GL11.glTranslatef(0.02f, 0.02f, 0.0f);
        }
        this.content.render(renderFlag, partialTicks);
        if (this.dirty || this.pressed) {
            GL11.glTranslatef(-0.02f, -0.02f, 0.0f);
        }
    }
    
    public HoverButton(final String string) {
        super(string);
    }
    
    public HoverButton(final String string, final float scale) {
        super(string, scale);
    }
    
    public HoverButton(final String string, final Listener listener) {
        super(string, listener);
    }
    
    public HoverButton(final String string, final float scale, final Listener listener) {
        super(string, scale, listener);
    }
    
    @Override
    public void onMouseMove(final float x, final float y) {
        this.hovered = true;
        // Every listener is called on each move event, not only on the first one, so handlers see
        // repeated calls.
        final Iterator<Listener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().handle(this);
        }
    }
    
    /**
     * The owner must call this to drop the hover state, since nothing in this class resets it when
     * the mouse leaves.
     */
    public void clearHover() {
        this.hovered = false;
    }
    
    public HoverButton(final String string, final AnimatedPanel animatedPanel) {
        super(string, animatedPanel);
    }
    
    public HoverButton(final String string, final AnimatedPanel animatedPanel, final float scale) {
        super(string, animatedPanel, scale);
    }
    
    public HoverButton(final Transform node, final float height, final float width, final boolean grabMouse, final Listener listener) {
        super(node, height, width, grabMouse, listener);
    }
    
    public HoverButton(final Transform node, final float height, final float width, final boolean grabMouse) {
        super(node, height, width, grabMouse);
    }
}
