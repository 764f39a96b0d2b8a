/*
 * A text-only Button2 variant whose label brightness follows hover and press state, with an
 * optional underline drawn beneath the content. The constructors forward to Button2, except one
 * that also sets showBorder. While dirty or pressed, rendering nudges everything by a small offset
 * and undoes it afterwards, so the surrounding GL transform is left as it was.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class AnimatedButton extends Button2 {
    /**
     * When true, doRender draws the underline and reports to the canvas whether the mouse is
     * inside the button.
     */
    public boolean showBorder;
    
    @Override
    public boolean isDraggable() {
        return this.enabled;
    }
    
    public AnimatedButton(final String string, final float scale) {
        super(string, scale);
    }
    
    public AnimatedButton(final String string) {
        super(string);
    }
    
    public AnimatedButton(final String string, final float scale, final Listener listener) {
        super(string, scale, listener);
    }
    
    public AnimatedButton(final String string, final float scale, final AnimatedPanel animatedPanel) {
        super(string, animatedPanel, scale);
    }
    
    public AnimatedButton(final String string, final Listener listener) {
        super(string, listener);
    }
    
    public AnimatedButton(final String string, final AnimatedPanel animatedPanel) {
        super(string, animatedPanel);
    }
    
    public AnimatedButton(final String s, final float scale, final boolean showBorder, final Listener listener) {
        super(s, scale, listener);
        this.showBorder = showBorder;
    }
    
    @Override
    public void doRender(final boolean renderFlag, final float partialTicks) {
        // Brightness factor built from hover plus a single 0.2 bonus for either dirty or pressed,
        // never both. For example, hoverProgress 0.5 while pressed gives 0.4 + 0.2 + 0.2 = 0.8.
        final float baseFade = 0.4f + this.hoverProgress * 0.4f + (this.dirty ? 0.2f : (this.pressed ? 0.2f : 0.0f));
        ((StringRenderer)this.content).setColor(this.red * baseFade, this.green * baseFade, this.depth * baseFade, 1.0f);
        if (this.dirty || this.pressed) {
            // Shifts drawing by 0.02 so the button looks pushed in. The matching negative
            // translate at the end must stay paired with this, or the offset leaks into later
            // drawing.
            GL11.glTranslatef(0.02f, 0.02f, 0.0f);
        }
        // The content transform is reset before translating, so the offset does not build up from
        // frame to frame.
        this.content.reset();
        this.content.translate(0.125f, this.height * 0.67f, 0.0f);
        this.content.render(renderFlag, partialTicks);
        if (this.showBorder) {
            final float dx = this.canvas.mouseX - this.x;
            final float dy = this.canvas.mouseY - this.y;
            // The OR-assignment can only turn the flag on, never off. The bounds test is inclusive
            // on all four edges.
            this.canvas.cursorVisible |= (dx >= 0.0f && dy >= 0.0f && dx <= this.width && dy <= this.height);
            // partialTicks is used as the alpha of the underline here.
            GL11.glColor4f(baseFade, baseFade, baseFade, partialTicks);
            // Mode 1 is GL_LINES. It draws one segment width2 wide, centred horizontally, at
            // height (height + height2) / 2.
            GL11.glBegin(1);
            GL11.glVertex2f((this.width - this.width2) / 2.0f, (this.height + this.height2) / 2.0f);
            GL11.glVertex2f((this.width + this.width2) / 2.0f, (this.height + this.height2) / 2.0f);
            GL11.glEnd();
        }
        if (this.dirty || this.pressed) {
            GL11.glTranslatef(-0.02f, -0.02f, 0.0f);
        }
    }
}
