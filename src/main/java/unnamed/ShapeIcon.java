package unnamed;

import org.lwjgl.opengl.GL11;

public final class ShapeIcon extends Sprite {
	public ShapeIcon(float x, float y) {
		super(x, y);
	}

	@Override
	public void doRender(boolean focused, float alpha) {
		GameScreen.disableLineSmooth();
		GL11.else__45(1.0F, 1.0F, 1.0F, 1.0F * alpha);
		GL11.strictfp_(7);
		GL11.break__46(0.0F, 0.0F);
		GL11.break__46(super.posX / 3.0F, 0.0F);
		GL11.break__46(super.posX / 3.0F, super.posY);
		GL11.break__46(0.0F, super.posY);
		GL11.break__46(2.0F * super.posX / 3.0F, 0.0F);
		GL11.break__46(super.posX, 0.0F);
		GL11.break__46(super.posX, super.posY);
		GL11.break__46(2.0F * super.posX / 3.0F, super.posY);
		GL11.float__16();
		GL11.strictfp_(2);
		GL11.break__46(0.0F, 0.0F);
		GL11.break__46(super.posX / 3.0F, 0.0F);
		GL11.break__46(super.posX / 3.0F, super.posY);
		GL11.break__46(0.0F, super.posY);
		GL11.float__16();
		GL11.strictfp_(2);
		GL11.break__46(2.0F * super.posX / 3.0F, 0.0F);
		GL11.break__46(super.posX, 0.0F);
		GL11.break__46(super.posX, super.posY);
		GL11.break__46(2.0F * super.posX / 3.0F, super.posY);
		GL11.float__16();
	}
}
