package unnamed;

import java.util.LinkedList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * A selectable option (toggles the selected/chosen state of a Component). Only
 * one RadioButton may be selected at any time, per parent.
 */
public final class RadioButton extends Component
{
	private static final float animStep = 0.05f;
	/** Position in animation (0 = fully unmarked; 1 = fully marked) */
	private float position;
	/** Whether item is selected/ticked */
	private boolean selected;
	/** Whether the spacebar is held down */
	private boolean spaceHeld;
	private List listeners = new LinkedList();
	private StringRenderer model;

	public void addToggleListener(Listener h1)
	{
		listeners.add(h1);
	}

	public void removeToggleListener(Listener h1)
	{
		listeners.remove(h1);
	}

	@Override
	public void init()
	{
		if (armed)
			position += TaskScheduler.timeStep * 10f;
		else
			position -= TaskScheduler.timeStep * 2f;

		position = GeneralUtils.clampFloat(position, 0, 1);
	}

	@Override
	public boolean isDraggable()
	{
		return true;
	}
	
	@Override
	public void fireHandlers()
	{
		super.fireHandlers();
		spaceHeld = false;
	}

	@Override
	public boolean handleKey(Component obj, int val)
	{
		if (val == Keyboard.KEY_SPACE)
		{
			spaceHeld = true;
			return true;
		}

		return false;
	}

	@Override
	public boolean navigateByKey(Component obj, int key, char val)
	{
		switch (key)
		{
			case Keyboard.KEY_RETURN:
				onMouseMove(0, 0);
				return true;
		}

		return false;
	}

	@Override
	public void onKeyRelease(int val)
	{
		if (val == Keyboard.KEY_SPACE)
		{
			spaceHeld = false;
			onMouseMove(0, 0);
		}
	}

	@Override
	public void onMouseMove(float x, float y)
	{
		this.select();
	}

	public RadioButton(String text)
	{
		this(text, Alignment.DEFAULT);
	}

	/**
	 * Creates a new RadioButton instance with the given text and alignment.
	 */
	public RadioButton(String text, Alignment alignFlags)
	{
		model = new StringRenderer(text, alignFlags.x,
				alignFlags.y, alignFlags.z,
				alignFlags.scale, alignFlags.fontScale);
		priority = StringRenderer.getGlyphHeight()*model.getScale2()*0.8f + model.getWidth2() + 0.05f;
		scale2 = StringRenderer.getGlyphHeight()*model.getScale2();
	}

	public boolean isChecked()
	{
		return selected;
	}

	/**
	 * Marks this item; if it is not the only RadioButton of the parent, then
	 * unmarks any previously checked item (only one RadioButton of its parent can
	 * be selected). Only acts if the current state is unmarked.
	 */
	public void select()
	{
		if (selected)
			return;

		selected = true;

		// deselect the other selected item with the same parent
		for (Object obj : parent.children)
		{
			if (!(obj instanceof RadioButton))
				continue;
			RadioButton tgOther = (RadioButton) obj;
			if (tgOther.selected && tgOther != this)
			{
				tgOther.selected = false;

				for (Object listener : tgOther.listeners)
					((Listener) listener).handle(this);

				break;
			}
		}

		for (Object obj : listeners)
			((Listener) obj).handle(this);
	}

	@Override
	public void doRender(boolean scissor, float alpha2)
	{
		GameScreen.disableLineSmooth();
		float boxsize = StringRenderer.getGlyphHeight() * this.model.getScale2() * 0.7f;
		float boxy = (this.height - boxsize) / 2;
		boolean highlight = dirty || spaceHeld;
		float color = GeneralUtils.selectFadeAlpha(position,highlight);
		GL11.glColor4f(1, 1, 1, color * alpha2);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0, boxy + boxsize);
		GL11.glVertex2f(boxsize, boxy + boxsize);
		GL11.glVertex2f(boxsize, boxy);
		GL11.glVertex2f(0, boxy);
		GL11.glEnd();
		if (selected)
		{
			float coef = 0.2f;
			GL11.glColor4f(1, 1, 1, alpha2);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(coef * boxsize, boxy + coef * boxsize);
			GL11.glVertex2f((1 - coef) * boxsize, boxy + coef * boxsize);
			GL11.glVertex2f((1 - coef) * boxsize,
					boxy + (1 - coef) * boxsize);
			GL11.glVertex2f(coef * boxsize, boxy + (1 - coef) * boxsize);
			GL11.glEnd();
		}
		model.render(scissor, alpha2);
	}

	@Override
	public void setSize(float w, float h)
	{
		if (w == this.width && h == this.height)
			return ;
		super.setSize(w, h);
		this.model.reset();
		float x = StringRenderer.getGlyphHeight()*model.getScale2() + 0.05f;
		float y = (this.height + StringRenderer.getGlyphHeight()*0.65f*this.model.getScale2()) / 2;
		float z = 0;
		this.model.translate(x, y, z);
	}
}
