package unnamed;

import org.lwjgl.opengl.GL11;

// Renders a right-pointing triangle marker, filled and outlined
public final class IndicatorRenderer extends Sprite
{
    public IndicatorRenderer(float x, float y)
    {
        super(x, y);
    }

    @Override
    public void doRender(boolean active, float delta)
    {
        GameScreen.disableLineSmooth();

        // Filled triangle
        GL11.glBegin(GL11.GL_TRIANGLES);
        GL11.glVertex2f(posX * 0.8F, posY / 2.0F);
        GL11.glVertex2f(posX * 0.2F, posY * 0.8F);
        GL11.glVertex2f(posX * 0.2F, posY * 0.2F);
        GL11.glEnd();

        // Outline of the same triangle
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(posX * 0.8F, posY / 2.0F);
        GL11.glVertex2f(posX * 0.2F, posY * 0.8F);
        GL11.glVertex2f(posX * 0.2F, posY * 0.2F);
        GL11.glEnd();
    }
}
