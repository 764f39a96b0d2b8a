/*
 * Cycles through a fixed list of title and text pairs, which is built and shuffled once when the
 * class loads. Every caller of nextTip shares the same static position, so successive calls from
 * anywhere walk the list in one order and wrap around at the end. The order therefore differs
 * between runs but stays the same within one.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.Sc;

public final class TipRotator {
  /**
   * Filled only by the static initializer below, with 21 entries.
   */
  private static List entries = new LinkedList();

  /**
   * Holds the position of the entry returned last and is advanced before each read.
   */
  private static int index = 0;

  public String title;
  public String text;

  /**
   * Advances and then reads, so the first call returns entry 1 and entry 0 comes only after
   * wrapping. With 21 entries, the 21st call raises index to 21, which equals the size and resets
   * it to 0.
   */
  public static TipRotator nextTip() {
    index++;
    if (index == entries.size()) {
      index = 0;
    }
    return (TipRotator) entries.get(index);
  }

  static {
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    entries.add(new TipRotator(Sc.break__10(""), NVParameterBufferObject.break_("")));
    // Shuffles once, after every entry has been added.
    Collections.shuffle(entries);
  }

  /**
   * Private, so only the static initializer creates instances.
   */
  private TipRotator(String title, String text) {
    this.title = title;
    this.text = text;
  }
}
