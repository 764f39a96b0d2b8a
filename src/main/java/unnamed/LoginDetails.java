/*
 * Login data made of a key, an optional settings map, and the name, password, version and token
 * strings. These are written and read in one fixed order.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class LoginDetails {
   public Key key;
   public Map settings;
   public String name;
   public String password;
   public String version;
   public String token;

   /**
    * This form leaves settings and name null, which are encoded as a false flag and a null string.
    */
   public LoginDetails(Key key, String password, String version, String token) {
      this.key = key;
      this.password = password;
      this.version = version;
      this.token = token;
   }

   public LoginDetails(Key key, Map settings, String name, String password, String version, String token) {
      this(key, password, version, token);
      this.settings = settings;
      this.name = name;
   }

   public LoginDetails(DataReader reader) throws IOException {
      this.key = Key.values()[reader.readCompactInt()];
      // A flag comes before the settings map, so a null map is read back as null.
      if (reader.readFlag()) {
         this.settings = reader.readStringMap();
      }
      this.name = reader.readNullableString();
      this.password = reader.readNullableString();
      this.version = reader.readNullableString();
      // Unlike the other strings, the token is written with writeUTF and read with readString
      // rather than the nullable forms.
      this.token = reader.readString();
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.key.ordinal());
      writer.writeFlag(this.settings != null);
      if (this.settings != null) {
         writer.writeStringMap(this.settings);
      }
      writer.writeNullableString(this.name);
      writer.writeNullableString(this.password);
      writer.writeNullableString(this.version);
      writer.writeUTF(this.token);
   }
}
