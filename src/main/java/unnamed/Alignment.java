/*
 * Each of the sixteen constants is a fixed bundle of settings: four floats, an Align position, a
 * font scale and four flags. The private constructor sets every field once, and after that the
 * fields are only read. DEFAULT and LEFT hold identical values.
 */
package unnamed;

public enum Alignment {
	DEFAULT(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_LEFT, 0.25f, false, false, false, false),
	LEFT(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_LEFT, 0.25f, false, false, false, false),
	CENTER(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_CENTER, 0.25f, false, false, false, false),
	RIGHT(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_RIGHT, 0.25f, false, false, false, false),
	START(0.7f, 0.7f, 0.7f, 1.0f, Align.MIDDLE_LEFT, 0.25f, false, false, false, false),
	END(0.7f, 0.7f, 0.7f, 1.0f, Align.MIDDLE_RIGHT, 0.25f, false, false, false, false),
	TOP(1.0f, 1.0f, 1.0f, 1.0f, Align.TOP_LEFT, 0.25f, true, false, false, false),
	TITLE(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_CENTER, 0.4f, true, true, false, false),
	CAPTION(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_LEFT, 0.3f, false, true, false, false),
	HEADER(0.7f, 0.7f, 0.7f, 1.0f, Align.MIDDLE_LEFT, 0.25f, false, false, false, false),
	LABEL(0.7f, 0.7f, 0.7f, 1.0f, Align.MIDDLE_LEFT, 0.25f, false, false, false, false),
	VALUE(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_RIGHT, 0.25f, false, true, false, false),
	NUMBER(1.0f, 1.0f, 1.0f, 1.0f, Align.MIDDLE_RIGHT, 0.3f, false, true, false, false),
	BODY(1.0f, 1.0f, 1.0f, 1.0f, Align.TOP_LEFT, 0.25f, true, false, true, true),
	DETAIL(0.7f, 0.7f, 0.7f, 1.0f, Align.TOP_LEFT, 0.2f, true, false, true, true),
	MENU_ITEM(0.7f, 0.7f, 0.7f, 1.0f, Align.MIDDLE_LEFT, 0.25f, false, false, false, false);

	/**
	 * x, y and z are 0.7 for START, END, HEADER, LABEL, DETAIL and MENU_ITEM, and 1.0 for the
	 * rest. scale is 1.0 for all sixteen constants.
	 */
	public final float x, y, z, scale;
	public final Align align;
	/**
	 * This is 0.25 except for TITLE at 0.4, CAPTION and NUMBER at 0.3, and DETAIL at 0.2.
	 */
	public final float fontScale;
	/**
	 * markup and clickable are true only for BODY and DETAIL. shadow is true for TITLE, CAPTION,
	 * VALUE and NUMBER, and wrap is true for TOP, TITLE, BODY and DETAIL.
	 */
	public final boolean wrap, shadow, markup, clickable;

	private Alignment(float x, float y, float z, float scale, Align align, float fontScale, boolean wrap, boolean shadow, boolean markup, boolean clickable) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.scale = scale;
		this.align = align;
		this.fontScale = fontScale;
		this.wrap = wrap;
		this.shadow = shadow;
		this.markup = markup;
		this.clickable = clickable;
	}
}
