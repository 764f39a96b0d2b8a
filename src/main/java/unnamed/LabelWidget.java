/*
 * A sprite that draws one line of text in a stored RGBA color; each time its position is set it
 * rebuilds the text renderer and centers the text again.
 */
package unnamed;

public final class LabelWidget extends Sprite {
  private String text;
  private StringRenderer glyph;
  private float red = 1.0F, green = 1.0F, blue = 1.0F, alpha = 1.0F;

  public LabelWidget(String text, float width, float height) {
    super(width, height);
    this.text = text;
    this.setPosition(width, height);
  }

  public void setPadding(float red, float green, float blue, float alpha) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
  }

  @Override
  public void setPosition(float x, float y) {
    super.setPosition(x, y);
    if (this.text == null) return;
    // The text scale is 0.7 times y, so a y of 10 gives a scale of 7.
    float scale = y * 0.7F;
    this.glyph = new StringRenderer(this.text, scale);
    // Centers the text on the point (x/2, y/2) by subtracting half its width and half its scaled
    // glyph height, then shifts it by minGlyphY times the scale.
    this.glyph.translate(x / 2.0F - this.glyph.getWidth2() / 2.0F, y / 2.0F - StringRenderer.getGlyphHeight() * scale / 2.0F + StringRenderer.minGlyphY * scale, 0.0F);
  }

  @Override
  public void doRender(boolean flag, float alpha) {
    this.glyph.setColor(this.red, this.green, this.blue, this.alpha);
    this.glyph.render(flag, alpha);
  }
}
