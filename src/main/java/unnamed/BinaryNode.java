/*
 * Represents a command that names one or two units and an optional modifier, and converts it to
 * and from a compact binary form. The three value constructors each accept only the node types
 * that fit their arity, so one-unit nodes leave right and modifier null. handle writes the fields
 * in a fixed order, and the reading constructor reads that same order before it resolves unit ids
 * through Registry.instance.
 */
package unnamed;

import java.io.IOException;

public final class BinaryNode
    implements Callback {
  public Unit left;
  public NodeType type;
  public Unit right;
  public Component2 modifier;

  /**
   * Only the seven single-unit types pass; any other type throws before a field is set.
   */
  public BinaryNode(Unit left, NodeType type) {
    switch (type) {
      case PRIMARY_ON:
      case ACTIVE_ON:
      case SORT:
      case RESET:
      case ACTIVE_OFF:
      case JOIN:
      case PRIMARY_OFF:
        break;

      default:
        throw new RuntimeException();
    }
    this.left = left;
    this.type = type;
  }

  /**
   * Only ADD and REMOVE take a second unit.
   */
  public BinaryNode(Unit left, NodeType type, Unit right) {
    switch (type) {
      case ADD:
      case REMOVE:
        break;

      default:
        throw new RuntimeException();
    }
    this.left = left;
    this.type = type;
    this.right = right;
  }

  /**
   * Only SET carries both units and a modifier.
   */
  public BinaryNode(Unit left, NodeType type, Unit right, Component2 modifier) {
    switch (type) {
      case SET:
        break;

      default:
        throw new RuntimeException();
    }
    this.left = left;
    this.type = type;
    this.right = right;
    this.modifier = modifier;
  }

  /**
   * Writes the type ordinal, the left id, a presence flag and the right id, then a presence flag
   * and the modifier ordinal. Enum ordinals are written, so reordering NodeType or Component2
   * changes the encoding.
   */
  public void handle(DataWriter writer) throws IOException {
    writer.writeCompactInt(this.type.ordinal());
    writer.writeCompactInt(this.left.id);
    boolean hasRight = false;
    if (this.right != null) {
      hasRight = true;
    }
    writer.writeFlag(hasRight);
    if (hasRight) {
      writer.writeCompactInt(this.right.id);
    }
    boolean hasModifier = false;
    if (this.modifier != null) {
      hasModifier = true;
    }
    writer.writeFlag(hasModifier);
    if (hasModifier) {
      writer.writeCompactInt(this.modifier.ordinal());
    }
  }

  /**
   * Every wire value is read before any registry lookup, so the stream is fully consumed first; an
   * absent flag leaves that field null.
   */
  public BinaryNode(DataReader reader) throws IOException {
    this.type = NodeType.values()[reader.readCompactInt()];

    int leftId = reader.readCompactInt();
    boolean hasRight = reader.readFlag();
    int rightId = 0;
    if (hasRight) {
      rightId = reader.readCompactInt();
    }
    boolean hasModifier = reader.readFlag();
    int modifierId = 0;
    if (hasModifier) {
      modifierId = reader.readCompactInt();
    }
    this.left = Registry.instance.findById(leftId);
    if (hasRight) {
      this.right = Registry.instance.findById(rightId);
    }
    if (hasModifier) {
      this.modifier = Component2.values()[modifierId];
    }
  }
}
