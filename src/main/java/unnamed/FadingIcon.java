/*
 * Draws a white quad 16 wide and blockSize tall, with alpha set to 0.7 on activation and lowered
 * by a fixed step on each enabled init call. Once alpha turns negative, the quad stops drawing and
 * the canvas is asked to release the block.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class FadingIcon extends AnimatedPanel
{
	private float alpha,
			fadeStep;
	public FadingIcon(float fadeTime)
	{	
		// Alpha reaches zero from 0.7 after fadeTime / timeStep steps.
		fadeStep = 0.7f*TaskScheduler.timeStep/fadeTime;
	}

	@Override
	public void doRender(boolean scissor, float alpha2)
	{
		if (alpha<0) return ;//disappear completely after becoming transparent
		GL11.glColor4f(1, 1, 1, alpha);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0,0);
		GL11.glVertex2f(0,GameScreen.blockSize);
		GL11.glVertex2f(16,GameScreen.blockSize);
		GL11.glVertex2f(16,0);
		GL11.glEnd();
	}		
	
	@Override
	public void init()
	{
		super.init();
		
		if (!this.isEnabled()) return ;
		alpha -= fadeStep;
		if (alpha<0) canvas.releaseBlock(this, 0);
	}

	@Override
	public void onActivate()
	{
		alpha=0.7f;
	}

	@Override
	public void onClick()
	{
		
	}
}
