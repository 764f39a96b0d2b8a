/*
 * Plays back a recorded match. The constructor inflates the recording, reads a version 1 header
 * and creates one ReplayDecoder per recorded player. Time advances in fixed steps of
 * secondsPerCell, scaled by speed. The first totalSteps steps are a countdown and the following
 * extraSteps steps are play, during which active decoders read recorded deltas. seek either plays
 * forward or rewinds the stream with buildPlanMap and replays silently. The game registers itself
 * with TaskScheduler, and attach removes it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;


public final class ReplayGame extends GameRoom implements Stepper {
   public float speed = 1.0F;
   public Unit[] tiles;
   public DataReader reader;
   public byte[] inflatedData;
   public boolean running;
   public float timeAccumulator;
   public float secondsPerCell;
   /**
    * Countdown length in steps: with secondsPerCell 0.5, (int)(2.9 / 0.5) = 5 steps.
    */
   public int totalSteps;
   public int extraSteps;
   public int currentStep;
   /**
    * Last countdown second shown; advanceStep plays a tick sound when it changes.
    */
   public int lastSecond;
   public int version;
   public static final float SCALE_FACTOR = 2.9F;

   public float getSpeed() {
      return this.speed;
   }

   public ReplayGame(byte[] compressed) {
      super(null, false, false, false, Integer.MAX_VALUE, Integer.MAX_VALUE, -1, false, false, false, null, null, -1);

      try {
         // The recording is stored as a raw deflate stream
         Inflater inflater = new Inflater(true);
         InflaterInputStream input = new InflaterInputStream(new ByteArrayInputStream(compressed), inflater);
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         GeneralUtils.copyStream(input, output);
         output.close();
         input.close();
         // The inflater is ended only after the stream has been fully copied, which frees its
         // native memory.
         inflater.end();
         this.inflatedData = output.toByteArray();
         this.reader = new DataReader(new ByteArrayInputStream(this.inflatedData));
         this.version = this.reader.readCompactInt();
         switch(this.version) {
         case 1:
            this.secondsPerCell = this.reader.readFloat();
            this.totalSteps = (int)(SCALE_FACTOR / this.secondsPerCell);
            this.lastSecond = (int)((float)this.totalSteps * this.secondsPerCell);
            this.extraSteps = this.reader.readInt();
            this.multiRound = this.reader.readFlag();
            final ControlPanel.Stage[] stages = new ControlPanel.Stage[this.reader.readCompactInt()];

            int index;
            // Each stage is stored as an ordinal into ControlPanel.Stage.
            for(index = 0; index < stages.length; stages[index++] = ControlPanel.Stage.values()[this.reader.readCompactInt()]) {
            }

            this.host = new BasePanel() {
               @Override
               public ControlPanel.Stage[] getStages() {
                  return stages;
               }

               @Override
               public int priority(PlayerBoard board) {
                  // Orders boards by how many steps their decoder has processed.
                  return ((ReplayDecoder)board).stepCount;
               }
            };
            this.tiles = new Unit[this.reader.readCompactInt()];

            for(index = 0; index < this.tiles.length; ++index) {
               // Arguments are evaluated left to right, so the string, int and string are read in
               // stream order, followed by that player's decoder data.
               this.tiles[index] = new Unit(this.reader.readString(), this.reader.readInt(), this.reader.readString());
               ReplayDecoder decoder = new ReplayDecoder(this.reader, this.tiles[index], this);
               this.entries.put(this.tiles[index], decoder);
               this.nodeIds.put(decoder, Integer.valueOf(0));
            }
            break;
         default:
            // Only version 1 is understood; any other version stops construction with a
            // RuntimeException.
            throw new RuntimeException(ARBVertexBlend.break__6("") + this.version);
         }
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

      TaskScheduler.addEntity(this);
   }

   public String getTimeText() {
      // During the countdown this shows the time left, rounded up by adding one second and split
      // into minutes and seconds. After the countdown it shows play time elapsed. The total play
      // length from extraSteps follows.
      String remaining = this.currentStep < this.totalSteps ? String.format(NVGpuProgram4.break__2(""), (int)(this.secondsPerCell * (float)(this.totalSteps - this.currentStep) + 1.0F) / 60, (int)(this.secondsPerCell * (float)(this.totalSteps - this.currentStep) + 1.0F) % 60) : String.format(ARBVertexBlend.break__6(""), (int)(this.secondsPerCell * (float)(this.currentStep - this.totalSteps)) / 60, (int)(this.secondsPerCell * (float)(this.currentStep - this.totalSteps)) % 60);

      String total = String.format(NVGpuProgram4.break__2(""), (int)(this.secondsPerCell * (float)this.extraSteps) / 60, (int)(this.secondsPerCell * (float)this.extraSteps) % 60);
      return remaining + ARBVertexBlend.break__6("") + total;
   }

   public boolean isDone() throws Exception {
      return false;
   }

   public void attach() {
      TaskScheduler.removeEntity(this);
   }

   public boolean step(float delta) throws Exception {
      ReplayGame self;
      if(this.running) {
         // Real time, scaled by speed, builds up in timeAccumulator, and one step is taken for
         // each full secondsPerCell. Any leftover is kept for the next call.
         for(self = this, self.timeAccumulator += delta * this.speed; this.timeAccumulator > this.secondsPerCell; self.timeAccumulator -= this.secondsPerCell) {
            this.advanceStep(true);
            self = this;
         }
      }

      // While still in the countdown, every ControlPanel listener's timer is set to the current
      // time plus the countdown time left.
      if(this.currentStep <= this.totalSteps) {
         for(int tileIndex = 0; tileIndex < this.tiles.length; ++tileIndex) {
            ReplayDecoder decoder;
            if((decoder = (ReplayDecoder)this.entries.get(this.tiles[tileIndex])) != null) {
               Iterator iterator = decoder.listeners.iterator();

               while(iterator.hasNext()) {
                  LayoutVisitor visitor;
                  if((visitor = (LayoutVisitor)iterator.next()) instanceof ControlPanel) {
                     ((ControlPanel)visitor).timer = GameScreen.getTime() + (double)((float)(this.totalSteps - this.currentStep) * this.secondsPerCell);
                  }
               }
            }
         }
      }

      return false;
   }

   public void seek(float seconds) {
      int targetStep;
      // Short forward jumps are simply played; anything else resets the decoders and replays silently
      if((targetStep = GeneralUtils.clampInt((int)(seconds / this.secondsPerCell), 0, this.extraSteps + this.totalSteps)) >= this.currentStep && targetStep <= this.currentStep + 10) {
         while(this.currentStep < targetStep) {
            this.advanceStep(true);
         }
         return;
      }

      Iterator resetIterator = this.entries.values().iterator();

      while(resetIterator.hasNext()) {
         ReplayDecoder decoder;
         (decoder = (ReplayDecoder)resetIterator.next()).resetCounters();
      }

      if(targetStep < this.currentStep) {
         this.buildPlanMap();
      }

      ReplayGame self;
      for(self = this; self.currentStep < targetStep; self.advanceStep(false)) {
         self = this;
      }

      // After the silent catch-up, each decoder settles its pending work through
      // takeCompletedPending.
      for(Iterator iterator = this.entries.values().iterator(); iterator.hasNext(); ((ReplayDecoder)iterator.next()).takeCompletedPending()) {
         ;
      }

   }

   @Override
   public double getTime() {
      return 0.0D;
   }

   public float getElapsedTime() {
      return this.secondsPerCell * (float)this.currentStep;
   }

   @Override
   public void dispatch(Callback callback) {
   }

   public void start() {
      this.running = true;
   }

   @Override
   public void enqueueWith(Unit unit, boolean flag, String text, Callback2 callback) {
      // A replay accepts no new players.
      throw new GameException();
   }

   public float getTotalTime() {
      return this.secondsPerCell * (float)(this.extraSteps + this.totalSteps);
   }

   @Override
   public void dispatchTo(final Unit unit, final Callback2 callback) {
      // Runs on the next scheduler tick. It removes and resets the unit's board, and the callback
      // receives null if the unit had no board.
      TaskScheduler.scheduleNext(new Runnable() {
         public void run() {
            PlayerBoard board;
            if((board = (PlayerBoard)ReplayGame.this.entries.remove(unit)) != null) {
               board.reset();
            }

            if(callback != null) {
               callback.onResult(board);
            }

         }
      });
   }

   public void stop() {
      this.running = false;
   }

   private void advanceStep(boolean playSound) {
      // Does nothing once the recording's final step is reached.
      if(!this.isAtEnd()) {
         try {
            if(this.currentStep >= this.totalSteps) {
               for(int tileIndex = 0; tileIndex < this.tiles.length; ++tileIndex) {
                  ReplayDecoder decoder;
                  if((decoder = (ReplayDecoder)this.entries.get(this.tiles[tileIndex])) == null) {
                     continue;
                  }

                  // At the first play step, decoders still in READY switch to ACTIVE. Only ACTIVE
                  // decoders read recorded data.
                  if(decoder.state == ActorKind.READY) {
                     decoder.setState(ActorKind.ACTIVE);
                  }

                  if(decoder.state == ActorKind.ACTIVE) {
                     decoder.readDelta(playSound);
                  }
               }
            }
         } catch (IOException e) {
            throw new RuntimeException(e);
         }

         int previousSecond = this.lastSecond;
         // Whole seconds left in the countdown, rounded up: with secondsPerCell 0.5, totalSteps 5
         // and currentStep 3, this gives (int)(1.0 + 1.0) = 2. The zero value gets its own sound,
         // and negative values during play get none.
         this.lastSecond = (int)((float)(this.totalSteps - this.currentStep) * this.secondsPerCell + 1.0F);
         if((this.lastSecond != previousSecond) && (this.lastSecond >= 0) && (playSound)) {
            MusicPlayer.playEffect(this.lastSecond == 0 ? SoundKey.SOUND_12 : SoundKey.SOUND_11, 1.0F);
         }

         ++this.currentStep;
      }
   }

   public boolean isAtEnd() {
      if(this.currentStep == this.extraSteps + this.totalSteps) {
         return true;
      }
      return false;
   }

   /**
    * Rewinds to the start of the recording by opening a new reader over the inflated bytes and
    * skipping the header fields in the same order the constructor reads them. Each decoder then
    * re-reads its own header and its node id is reset to 0. Read errors are only printed.
    */
   public void buildPlanMap() {
      this.lastSecond = (int)((float)this.totalSteps * this.secondsPerCell);

      try {
         this.reader = new DataReader(new ByteArrayInputStream(this.inflatedData));
         this.reader.readCompactInt();
         this.reader.readFloat();
         this.reader.readInt();
         this.reader.readFlag();
         int stageCount = this.reader.readCompactInt();

         for(int index = 0; index < stageCount; ++index) {
            this.reader.readCompactInt();
         }

         this.reader.readCompactInt();
         this.currentStep = 0;

         for(int index = 0; index < this.tiles.length; ++index) {
            this.reader.readString();
            this.reader.readInt();
            this.reader.readString();
            ((ReplayDecoder)this.entries.get(this.tiles[index])).readHeader(this.reader);
            this.nodeIds.put(this.entries.get(this.tiles[index]), Integer.valueOf(0));
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public void setSpeed(float speed) {
      // The speed has a floor of 0.1, which keeps playback moving.
      if(speed < 0.1F) {
         speed = 0.1F;
      }

      this.speed = speed;
   }
}
