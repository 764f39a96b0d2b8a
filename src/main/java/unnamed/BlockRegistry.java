/*
 * Links the integer ids 0 to 4 to ActionSelector implementations. create builds a new instance
 * from an id, getId recovers the id from an instance's class, and getName looks that id up in
 * labels. The static block fills labels with one entry per id, and visibleNames is the same map
 * object.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BlockRegistry {
   public static final Map labels = new LinkedHashMap();
   public static final Map visibleNames = labels;

   static {
      labels.put(Integer.valueOf(0), ATIVertexStreams.break__2(""));
      labels.put(Integer.valueOf(1), ATIVertexStreams.break__2(""));
      labels.put(Integer.valueOf(2), ATIVertexStreams.break__2(""));
      labels.put(Integer.valueOf(3), ATIVertexStreams.break__2(""));
      labels.put(Integer.valueOf(4), ATIVertexStreams.break__2(""));
   }

   public static ActionSelector create(int id) {
      switch(id) {
      case 0:
         return new BasePanel();
      case 1:
         return new LineRaceMode();
      case 2:
         return new DecayRule();
      case 3:
         return new DigRaceMode();
      case 4:
         return new TimedSpawner();
      default:
         // Any id outside 0 to 4 throws, with the id as the message.
         throw new RuntimeException(id + "");
      }
   }

   /**
    * The checks run in order, and any host that matches none of them, including null and
    * BasePanel, maps to 0.
    */
   public static int getId(ActionSelector host) {
      if(host instanceof LineRaceMode) return 1;
      if(host instanceof DecayRule) return 2;
      if(host instanceof DigRaceMode) return 3;
      if(host instanceof TimedSpawner) return 4;
      return 0;
   }

   public static String getName(ActionSelector host) {
      return (String)labels.get(Integer.valueOf(getId(host)));
   }

   public static boolean isRegistered(int id) {
      return labels.containsKey(Integer.valueOf(id));
   }
}
