/*
 * Holds one drawable piece of a TextLabel row: a StringRenderer built from the owner's color
 * fields, scale and shadow flag at creation, the row index, the position set by alignment, and an
 * optional link target.
 */
package unnamed;

public final class Word {
   public final TextLabel owner;
   public String translation;
   public StringRenderer layout;
   public float x;
   public float y;
   public int lineIndex;

   /**
    * Only this constructor sets a link target.
    */
   public Word(TextLabel owner, String text, String translation, int lineIndex) {
      this.owner = owner;
      this.layout = new StringRenderer(text, owner.x2, owner.y2, owner.z, 1.0F, TextLabel.getScale(this.owner), TextLabel.isShadow(this.owner), true);
      this.translation = translation;
      this.lineIndex = lineIndex;
   }

   public Word(TextLabel owner, String text, int lineIndex) {
      this.owner = owner;
      this.layout = new StringRenderer(text, owner.x2, owner.y2, owner.z, 1.0F, TextLabel.getScale(this.owner), TextLabel.isShadow(this.owner), false);
      this.lineIndex = lineIndex;
   }
}
