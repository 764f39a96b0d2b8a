/*
 * Serializes a reference to a ScaledNode as a single compact int, its sortIndex. Reading looks up
 * the node with that int in the collection returned by Registry.instance.getByName().
 */
package unnamed;

import java.io.IOException;

public final class NodeCallback implements Callback
{
    public ScaledNode node;
    
    public NodeCallback(final ScaledNode node) {
        this.node = node;
    }
    
    public NodeCallback(final DataReader reader) throws IOException {
        this.node = (ScaledNode) Registry.instance.getByName().get(reader.readCompactInt());
    }
    
    public void handle(final DataWriter writer) throws IOException {
        writer.writeCompactInt(this.node.sortIndex);
    }
}
