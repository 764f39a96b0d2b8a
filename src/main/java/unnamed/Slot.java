/*
 * Holds an id, a count starting at zero and three index fields that start at -1, a value no array
 * index can take.
 */
package unnamed;

public final class Slot {
    public int parentIndex;
    public int firstIndex;
    public int childIndex;
    public int count;
    public int id;

    public Slot(int id) {
        this.id = id;
        this.parentIndex = -1;
        this.firstIndex = -1;
        this.childIndex = -1;
        this.count = 0;
    }
}
