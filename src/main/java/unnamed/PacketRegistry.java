/*
 * Maps packet classes to small integer ids for the wire and picks a byte codec for each class. The
 * static block registers the classes in a fixed order, shuffles the ids from 3 up with a seeded
 * Random and assigns codecs, so the table comes out the same on every run. write sends the id
 * followed by the packet's own handle output, and read reads the id and then calls that class's
 * DataReader constructor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;


public final class PacketRegistry {
   private static int nextId;
   private static ByteHandler defaultCodec = new XorCipher();
   private static ByteHandler emptyCodec = new ChunkCodec();
   private static ByteHandler flagCodec = new RandomXorCipher();
   public static HashMap idToClass = new HashMap();
   private static HashMap classToId = new HashMap();
   private static HashMap codecByClass = new HashMap();

   /**
    * Ids are handed out from 0 in call order; reaching 127 throws, so at most 127 classes fit,
    * with ids 0 to 126.
    */
   private static void register(Class type) {
      if (nextId == 127) {
         throw new RuntimeException();
      } else {
         classToId.put(type, nextId);
         idToClass.put(nextId, type);
         ++nextId;
      }
   }

   /**
    * Every registered class needs a public constructor taking a DataReader; an unknown id throws
    * before any payload is read.
    */
   public static Callback read(DataReader reader) throws IOException {
      int id = reader.readCompactInt();
      Class type = (Class)idToClass.get(id);
      if (type == null) {
         String prefix = APPLEVertexArrayRange.break__2("");
         throw new RuntimeException(prefix + id + org.lwjgl.opengl.y.break_(""));
      } else {
         try {
            return (Callback)type.getConstructor(DataReader.class).newInstance(reader);
         } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
               throw (RuntimeException)e.getCause();
            } else {
               throw new RuntimeException(e.getCause());
            }
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
   }

   /**
    * Both maps are updated together, so idToClass and classToId stay exact inverses of each other.
    */
   private static void swapIds(int first, int second) {
      if (first != second) {
         Class firstType = (Class)idToClass.get(first);
         Class secondType = (Class)idToClass.get(second);
         classToId.put(firstType, second);
         classToId.put(secondType, first);
         idToClass.put(first, secondType);
         idToClass.put(second, firstType);
      }
   }

   public static void write(Callback packet, DataWriter writer) throws IOException {
      Integer id = (Integer)classToId.get(packet.getClass());
      if (id == null) {
         String prefix = APPLEVertexArrayRange.break__2("");
         throw new RuntimeException(prefix + packet.getClass() + org.lwjgl.opengl.y.break_(""));
      } else {
         writer.writeCompactInt(id);
         packet.handle(writer);
      }
   }

   public static Callback readBytes(byte[] bytes) throws IOException {
      return read(new DataReader(new ByteArrayInputStream(bytes)));
   }

   /**
    * Walks backward from the end, so the last of each run is kept, and every element must be a
    * PayloadBox. Any other packet resets the comparison, so only directly adjacent matches merge.
    * Example: three matching records in a row shrink to the last one, because each removed record
    * still becomes the next comparison target.
    */
   public static void mergeAdjacent(List list) {
      KeyedEntry later = null;
      ListIterator iterator = list.listIterator(list.size());

      while(iterator.hasPrevious()) {
         Callback packet = ((PayloadBox)iterator.previous()).getObject();
         if (packet instanceof KeyedEntry) {
            KeyedEntry current = (KeyedEntry)packet;
            if (current.inner instanceof DataRecord) {
               // drop the earlier of two neighbouring records with the same key and entry
               if (later != null && later.key == current.key && ((DataRecord)later.inner).entry == ((DataRecord)current.inner).entry) {
                  iterator.remove();
               }

               later = current;
               continue;
            }
         }

         later = null;
      }
   }

   public static byte[] toBytes(Callback packet) {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         write(packet, new DataWriter(stream));
         return stream.toByteArray();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * A class without an entry, such as ids 0 to 2 or an unknown id that maps to a null class,
    * falls back to defaultCodec.
    */
   public static ByteHandler codecFor(Class type) {
      ByteHandler codec;
      return (codec = (ByteHandler)codecByClass.get(type)) != null? codec : defaultCodec;
   }

   public static ByteHandler codecForId(int id) {
      return codecFor((Class)idToClass.get(id));
   }

   static {
      register(NamedTag.class);
      register(NamedIntValue.class);
      register(ValueEntry.class);
      register(IntPayload.class);
      register(LongValue.class);
      register(LongField.class);
      register(SlotSpec.class);
      register(EmptyRecord.class);
      register(ListenerWrapper.class);
      register(ConditionalRecord.class);
      register(PieceSpec.class);
      register(WrapperRecord.class);
      register(RoomUpdate.class);
      register(NodeCallback.class);
      register(TypedPayload.class);
      register(IntPair.class);
      register(TypedEntry.class);
      register(SerializedEntry.class);
      register(LogoutReply.class);
      register(LinkedEntry.class);
      register(ListEntry.class);
      register(LoginRequest.class);
      register(KeyedEntry.class);
      register(PlanEntry.class);
      register(TaggedEntry.class);
      register(InputLine.class);
      register(EntityRef.class);
      register(PlainRecord.class);
      register(BinaryNode.class);
      register(StringRef.class);
      register(NamedItemEntry.class);
      register(IndexedEntryRef.class);
      register(RecordData.class);
      register(TraitRef.class);
      register(ExtraRecord.class);
      register(PlayerRecord.class);
      register(ReplayRequest.class);
      register(ReplayData.class);
      register(BufferedTriple.class);
      register(ItemEntry.class);
      register(DataRecord.class);
      register(ObjectRef.class);
      register(PieceRef.class);
      register(SimplePlacement.class);
      register(BoardAction.class);
      register(ItemRef.class);
      register(Range.class);
      register(RemoteBoard.class);
      register(SavedSlot.class);
      register(PlacementRecord.class);
      register(SavedBlock.class);
      register(StatePacket.class);
      // The fixed seed and the exact sequence of draws below decide every id and codec, so adding,
      // removing or reordering a register call changes the whole mapping.
      Random random = new Random(1366L);

      // ids from 3 on are shuffled with a fixed seed, then each gets a codec
      int id;
      for(id = 3; id < classToId.size(); ++id) {
         // The swap target is drawn from 3 up to size - 1, so ids 0, 1 and 2 never move.
         int range = classToId.size() - 3;
         swapIds(id, 3 + random.nextInt(range));
      }

      for(id = 3; id < classToId.size(); ++id) {
         // About a third of the classes get emptyCodec; a second draw splits the rest evenly, so
         // defaultCodec and flagCodec each get about a third.
         if (random.nextFloat() < 0.33333334F) {
            codecByClass.put((Class)idToClass.get(id), emptyCodec);
         } else if (random.nextFloat() < 0.5F) {
            codecByClass.put((Class)idToClass.get(id), defaultCodec);
         } else {
            codecByClass.put((Class)idToClass.get(id), flagCodec);
         }
      }

      nextId = 0;
   }
}
