/*
 * Pairs the widget's label with a centred text readout and a RadialGauge, both added to the parent
 * panel on construction. enable shows the game state's hardDrops count and zeroes the gauge, and
 * disable resets the text and zeroes the gauge. onTick and onTimeScale pass new values to the text
 * and gauge only while enabled is false.
 */
package unnamed;


public final class ValueLabel
  extends Widget
{
  public RadialGauge gauge;
  public TextLabel text = new TextLabel(NVPointSprite.break_(""), Alignment.LEFT);
  
  @Override
  public void render(float x, float y, float z, Component2 style)
  {
    super.render(x, y, z, style);
    this.text.setPosition(x, y, z);
    this.gauge.setStyle(style);
  }
  
  @Override
  public void enable()
  {
    super.enable();
    this.label.setText(NVPointSprite.break_(""));
    this.text.setText(Integer.toString(this.parent.gameState.hardDrops));
    this.gauge.setTarget(0.0D);
  }
  
  @Override
  public void setLabelWidth(float labelWidth, float maxWidth)
  {
    super.setLabelWidth(labelWidth, maxWidth);
    this.text.setScale(maxWidth);
  }
  
  @Override
  public void updateLayout(float x, float y, float unit)
  {
    super.updateLayout(x, y, unit);
    this.text.setPosition(x, y + unit);
    this.text.setSize(unit * 4.0F, unit * 4.0F);
    this.text.setScale2(unit * 2.8F);
    // The gauge starts 0.1 unit right of the text box and is 3.8 units wide. Since 0.1 + 3.8 + 0.1
    // = 4, it sits centred across the 4-unit text width.
    this.gauge.setPosition(x + unit * 0.1F, y + unit);
    this.gauge.setSize(unit * 3.8F, unit * 3.8F);
  }
  
  public ValueLabel(ControlPanel panel)
  {
    super(panel, org.lwjgl.opengl.ab.break__2(""));
    this.text.setAlign(Align.MIDDLE_CENTER);
    this.gauge = new RadialGauge(this.parent.gameState, 0.8F, 0.8F);
    this.parent.add(this.gauge);
    this.parent.add(this.text);
  }
  
  @Override
  public void disable()
  {
    super.disable();
    this.label.setText(org.lwjgl.opengl.ab.break__2(""));
    this.text.setText(NVPointSprite.break_(""));
    this.gauge.setTarget(0.0D);
  }
  
  @Override
  public void onTick(int value)
  {
    super.onTick(value);
    if (!this.enabled) {
      this.text.setText(Integer.toString(value));
    }
  }
  
  @Override
  public void onTimeScale(double value)
  {
    super.onTimeScale(value);
    if (!this.enabled) {
      this.gauge.setTarget(value);
    }
  }
}
