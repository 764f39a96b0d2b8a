/*
 * Draws ten translucent discs that drift over the sprite's posX by posY area along sine and cosine
 * paths; each disc is filled and then outlined.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class RingEffect extends Sprite {
    @Override
    public void doRender(final boolean flag, final float opacity) {
        GameScreen.disableLineSmooth();
        for (int i = 0; i < 10; ++i) {
            // Each disc lags the previous one by 0.55 radians of phase, and x and y use different
            // rates (3.7 and 3.0); both waves map into the range 0 to 1.
            final float waveX = (float) Math.sin((GameScreen.getTime() * -3.7 - i * 0.55f)) * 0.5f + 0.5f;
            final float waveY = (float) Math.cos((GameScreen.getTime() * -3.0 - i * 0.55f)) * 0.5f + 0.5f;
            // Alpha grows with i: (0*0+2)/83 for the first disc, up to (81+2)/83 = 1 for the last,
            // scaled by opacity.
            GL11.glColor4f(1.0f, 1.0f, 1.0f, (i * i + 2) / 83.0f * opacity);
            GL11.glBegin(GL11.GL_TRIANGLE_FAN);
            GL11.glVertex2f(waveX * this.posX * 0.85f + this.posX * 0.15f * 0.5f, waveY * this.posY * 0.85f + this.posY * 0.15f * 0.5f);
            // Rim points of the fan run through the tables backwards, while the outline runs
            // forwards.
            for (int j = cosTable.length - 1; j >= 0; --j) {
                GL11.glVertex2f(waveX * this.posX * 0.85f + cosTable[j] * this.posX * 0.15f, waveY * this.posY * 0.85f + sinTable[j] * this.posY * 0.15f);
            }
            GL11.glEnd();
            // The outline uses half the fill's alpha.
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 0.5f * (i * i + 2) / 83.0f * opacity);
            GL11.glBegin(GL11.GL_LINE_STRIP);
            for (int k = 0; k < cosTable.length; ++k) {
                GL11.glVertex2f(waveX * this.posX * 0.85f + cosTable[k] * this.posX * 0.15f, waveY * this.posY * 0.85f + sinTable[k] * this.posY * 0.15f);
            }
            GL11.glEnd();
        }
    }

    public RingEffect(final float x, final float y) {
        super(x, y);
    }
}
