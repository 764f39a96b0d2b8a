/*
 * handle writes a record to a DataWriter, and the DataReader constructor reads it back in the same
 * field order. The order is parent id, kind ordinal, id and a children flag; when the flag is set,
 * the child units and then the links follow, each preceded by a count; an optional label comes
 * last. On reading, the parent is looked up among the decoded children by id. A parent therefore
 * survives the round trip only if it is one of the children.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StateRecord
  implements Callback
{
  public Unit parent;
  public int id;
  public List children;
  public String label;
  public KeyCodes kind;
  public boolean hasChildren;
  public List links;
  
  public void handle(DataWriter out)
    throws IOException
  {
    // -1 marks a null parent.
    out.writeCompactInt(this.parent == null ? -1 : this.parent.id);
    out.writeCompactInt(this.kind.ordinal());
    out.writeCompactInt(this.id);
    out.writeFlag(this.hasChildren);
    // handle needs kind set, and it needs children and links non-null whenever hasChildren is
    // true.
    if (this.hasChildren)
    {
      out.writeCompactInt(this.children.size());
      Iterator iterator = this.children.iterator();
      while (iterator.hasNext())
      {
        Unit unit = (Unit)iterator.next();
        unit.handle(out);
      }
      out.writeCompactInt(this.links.size());
      iterator = this.links.iterator();
      while (iterator.hasNext())
      {
        ScaledNode link = (ScaledNode)iterator.next();
        link.handle(out);
      }
    }
    out.writeFlag(this.label != null);
    if (this.label != null) {
      out.writeUTF(this.label);
    }
  }
  
  public StateRecord(DataReader in)
    throws IOException
  {
    int parentId = in.readCompactInt();
    int kindIndex = in.readCompactInt();
    KeyCodes[] kinds = KeyCodes.values();
    // Rejects an ordinal outside KeyCodes.values() with an IOException instead of letting the
    // array lookup fail.
    if ((kindIndex < 0) || (kindIndex >= kinds.length)) {
      throw new IOException("Invalid kind index: " + kindIndex);
    }
    this.kind = kinds[kindIndex];
    this.id = in.readCompactInt();
    this.hasChildren = in.readFlag();
    // When the flag is false, children and links stay null, matching the writer skipping them.
    if (this.hasChildren)
    {
      int count = readCount(in);
      
      this.children = new ArrayList();
      for (int k = 0; k < count; k++)
      {
        Unit unit = new Unit(in);
        this.children.add(unit);
        // If several children share parentId, the last match wins. An id of -1, or one not found,
        // leaves parent null.
        if (unit.id == parentId) {
          this.parent = unit;
        }
      }
      count = readCount(in);
      
      this.links = new ArrayList();
      for (int k = 0; k < count; k++) {
        this.links.add(new ClientRoom(in));
      }
    }
    if (in.readFlag()) {
      this.label = in.readString();
    }
  }
  
  private static int readCount(DataReader in)
    throws IOException
  {
    int count = in.readCompactInt();
    if (count < 0) {
      throw new IOException("Invalid element count: " + count);
    }
    return count;
  }
  
  public StateRecord(Unit parent, KeyCodes kind, int id, boolean hasChildren, List children, List links, String label)
  {
    this.parent = parent;
    this.kind = kind;
    this.id = id;
    this.hasChildren = hasChildren;
    this.children = children;
    this.links = links;
    this.label = label;
  }
}
