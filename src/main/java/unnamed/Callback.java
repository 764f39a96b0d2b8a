/*
 * Receives a DataWriter and may throw IOException while handling it.
 */
package unnamed;

import java.io.IOException;

public interface Callback {

   void handle(DataWriter writer) throws IOException;
}
