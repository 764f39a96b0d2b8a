/*
 * Draws a red marker: a quarter-alpha filled outline built from the inherited cosTable and
 * sinTable, scaled by posX and posY, then that outline in full alpha, then two crossing diagonals.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class CrossHighlight extends Sprite {
    @Override
    public void doRender(boolean flag, float alpha) {
        GameScreen.disableLineSmooth();

        GL11.glColor4f(1.0f, 0.0f, 0.0f, alpha * 0.25f);
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        // The fan's centre sits at half of posX and posY; the table points are then visited in
        // reverse order.
        GL11.glVertex2f(posX / 2.0f, posY / 2.0f);
        for (int i = cosTable.length - 1; i >= 0; i--) {
            GL11.glVertex2f(posX * cosTable[i], posY * sinTable[i]);
        }
        GL11.glEnd();

        GL11.glColor4f(1.0f, 0.0f, 0.0f, alpha);
        GL11.glBegin(GL11.GL_LINE_STRIP);
        // The outline walks the same points forward, so it traces the edge of the filled fan.
        for (int i = 0; i < cosTable.length; i++) {
            GL11.glVertex2f(posX * cosTable[i], posY * sinTable[i]);
        }
        GL11.glEnd();

        // Each diagonal runs between the quarter and three-quarter points of posX and posY, and
        // together they form an X.
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex2f(posX * 0.25f, posY * 0.25f);
        GL11.glVertex2f(posX * 0.75f, posY * 0.75f);
        GL11.glVertex2f(posX * 0.75f, posY * 0.25f);
        GL11.glVertex2f(posX * 0.25f, posY * 0.75f);
        GL11.glEnd();
    }

    public CrossHighlight(float posX, float posY) {
        super(posX, posY);
    }
}
