/*
 * A record that reads itself field by field from a DataReader and writes the same fields in the
 * same order through handle, so the reading constructor and handle must change together. Three
 * fields are optional, each behind a flag: the description, the reward type sent as its sortIndex,
 * and the effect sent as its label. On read, the reward type and effect are looked up only after
 * every field, including the timestamp, has been consumed.
 */
package unnamed;

import java.io.IOException;

public final class RecordData implements Callback {
   public float y;
   public TaskGroup effect;
   public float x;
   public long timestamp;
   public int level;
   public int flags;
   public String name;
   public String title;
   public String description;
   public String tag;
   public int kind;
   public float scale;
   public int id;
   public int group;
   public ScaledNode rewardType;

   public RecordData(DataReader reader) throws IOException {
      this.id = reader.readCompactInt();
      this.scale = reader.readFloat();
      // group is a fixed 4-byte int, unlike id, flags, kind and level, which use the compact
      // encoding.
      this.group = reader.readInt();
      this.flags = reader.readCompactInt();
      this.kind = reader.readCompactInt();
      this.level = reader.readCompactInt();
      this.x = reader.readFloat();
      this.y = reader.readFloat();
      this.name = reader.readString();
      this.title = reader.readString();
      if (reader.readFlag()) {
         this.description = reader.readString();
      }

      this.tag = reader.readString();
      boolean hasRewardType;
      int rewardTypeIndex = 0;
      if (hasRewardType = reader.readFlag()) {
         // Only the index is read here; it is resolved against Registry.instance.getByName() after
         // the timestamp.
         rewardTypeIndex = reader.readCompactInt();
      }

      boolean hasEffect;
      String effectLabel = "";
      if (hasEffect = reader.readFlag()) {
         effectLabel = reader.readString();
      }

      this.timestamp = reader.readLong();
      if (hasRewardType) {
         this.rewardType = (ScaledNode)Registry.instance.getByName().get(rewardTypeIndex);
      }

      if (hasEffect) {
         // The effect is found by label among ChallengeTree.rootNodes and cast to TaskGroup.
         this.effect = (TaskGroup)ChallengeTree.rootNodes.get(effectLabel);
      }

   }

   public final void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.id);
      writer.writeFloat(this.scale);
      writer.writeInt(this.group);
      writer.writeCompactInt(this.flags);
      writer.writeCompactInt(this.kind);
      writer.writeCompactInt(this.level);
      writer.writeFloat(this.x);
      writer.writeFloat(this.y);
      writer.writeUTF(this.name);
      writer.writeUTF(this.title);
      boolean hasDescription = false;
      // Each optional field writes its flag and then its value only when non-null, matching the
      // readFlag checks in the reading constructor.
      writer.writeFlag(hasDescription = this.description != null);
      if (this.description != null) {
         writer.writeUTF(this.description);
      }

      writer.writeUTF(this.tag);
      boolean hasRewardType = false;
      writer.writeFlag(hasRewardType = this.rewardType != null);
      if (this.rewardType != null) {
         // The reader takes this number as an index into getByName(), so sortIndex must match that
         // ordering for the reward type to come back the same.
         writer.writeCompactInt(this.rewardType.sortIndex);
      }

      boolean hasEffect = false;
      writer.writeFlag(hasEffect = this.effect != null);
      if (this.effect != null) {
         writer.writeUTF(this.effect.label);
      }

      writer.writeLong(this.timestamp);
   }

   /**
    * Stores the arguments as given; a null description, rewardType or effect is later written as
    * an absent flag.
    */
   public RecordData(int id, float scale, int group, int flags, int kind, int level, float x, float y, String name, String title, String description, String tag, ScaledNode rewardType, TaskGroup effect, long timestamp) {
      this.id = id;
      this.scale = scale;
      this.group = group;
      this.flags = flags;
      this.kind = kind;
      this.level = level;
      this.x = x;
      this.y = y;
      this.name = name;
      this.title = title;
      this.description = description;
      this.tag = tag;
      this.rewardType = rewardType;
      this.effect = effect;
      this.timestamp = timestamp;
   }
}
