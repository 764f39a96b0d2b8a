/*
 * Holds a client version of at most 3, defaulting to 2, and encodes it as a three-int direct
 * IntBuffer attribute list.
 */
package unnamed;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Xc;

public final class ContextAttributes
{
  private int version;
  
  public ContextAttributes(int i)
  {
    // Only an upper bound is checked; zero or negative versions are accepted.
    if (3 < i)
    {
      throw new IllegalArgumentException(Xc.break_("") + i);
    }
    version = i;
  }
  
  public ContextAttributes()
  {
    this(2);
  }
  
  private ContextAttributes(ContextAttributes other) {
    version = other.version;
  }
  
  public int getVersion() {
    return version;
  }
  

  public IntBuffer toBuffer()
  {
    // attribute list: 12440 (client version) = version, terminated by 12344
    IntBuffer buffer;
    (buffer = BufferUtils.createIntBuffer(1 * 2 + 1)).put(12440).put(version);
    
    buffer.put(12344);
    
    // Rewinding sets position 0 so readers see all three values.
    buffer.rewind();
    
    return buffer;
  }
  
  @Override
  public String toString()
  {
    StringBuilder buffer;
    (buffer = new StringBuilder(32)).append(NVConditionalRender.break_(""));
    
    buffer.append(Xc.break_("")).append(version);
    
    return buffer.toString();
  }
}
