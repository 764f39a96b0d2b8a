/*
 * Record with no fields: writing emits nothing, and the reading constructor consumes nothing from
 * the stream.
 */
package unnamed;

import java.io.IOException;

public final class EmptyRecord implements Callback {
    @Override
    public void handle(final DataWriter w) throws IOException {
    }
    
    public EmptyRecord(final DataReader r) throws IOException {
    }
    
    public EmptyRecord() {
    }
}
