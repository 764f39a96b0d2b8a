package unnamed;

import java.io.IOException;

public interface Callback {

   void handle(Writer writer) throws IOException;
}
