/*
 * Serializes a trait index, a task group and a unit. The group is written as its label and looked
 * up in ChallengeTree.rootNodes on reading, while the unit is written as its id and resolved
 * through Registry.instance.
 */
package unnamed;

import java.io.IOException;

public final class TraitRef implements Callback {
    public TaskGroup group;
    public Unit unit;
    public int traitIndex;

    public void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(traitIndex);
        writer.writeUTF(group.label);
        writer.writeCompactInt(unit.id);
    }

    /**
     * The fields are read in the same order that handle writes them: the index, then the label,
     * then the id.
     */
    public TraitRef(DataReader reader) throws IOException {
        traitIndex = reader.readCompactInt();
        String label = reader.readString();
        int userId = reader.readCompactInt();
        group = (TaskGroup) ChallengeTree.rootNodes.get(label);
        unit = Registry.instance.findById(userId);
    }

    public TraitRef(int traitIndex, TaskGroup group, Unit unit) {
        this.traitIndex = traitIndex;
        this.group = group;
        this.unit = unit;
    }
}
