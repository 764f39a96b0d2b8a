/*
 * A mutable 2D float vector whose equality compares x and y exactly.
 */
package unnamed;

public final class Vec2 {
  public float y;
  public float x;

  public Vec2(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public Vec2() {
    this.x = 0;
    this.y = 0;
  }

  public boolean equalsVec(Vec2 other) {
    if (other == null) {
      return false;
    } else {
      // Float == makes 0.0f and -0.0f equal and never matches NaN components.
      if (this.x == other.x && this.y == other.y) {
        return true;
      }

      return false;
    }
  }

  public final void set(Vec2 other) {
    this.x = other.x;
    this.y = other.y;
  }

  @Override
  public boolean equals(Object obj) {
    try {
      // A null obj casts without error and reaches equalsVec's null check; any non-Vec2 throws
      // ClassCastException, which maps to false.
      return this.equalsVec((Vec2)obj);
    } catch (ClassCastException ex) {
      return false;
    }
  }
}
