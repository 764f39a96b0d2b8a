package unnamed;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class LoadingScreen {
   private static final ByteBuffer[][] bufferCache = new ByteBuffer[20][];
   private static float currentScale;
   private static boolean active;

   public static float setCurrentScale(float scale) {
      return currentScale = scale;
   }

   public static void buildAllLevels() throws Exception {
      ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
      Future<ByteBuffer[]>[] futures = new Future[20];

      for(int i = 0; i < 20; ++i) {
         int index = i;
         futures[i] = service.submit(new Callable<ByteBuffer[]>() {
            public ByteBuffer[] call() throws Exception {
               // Maps the 20 slots evenly onto scales 0.0 to 1.0 inclusive, for example index 19
               // gives 19/19 = 1.0.
               return LoadingScreen.buildBufferLevels((float)index / 19.0F);
            }
         });
      }

      for(int i = 0; i < 20; ++i) {
         // get() blocks in submit order, so each slot holds the levels for its own scale, and any
         // task failure is rethrown here.
         bufferCache[i] = (ByteBuffer[])futures[i].get();
      }

      service.shutdown();
      updateDisplay();
   }

   public static float getCurrentScale() {
      return currentScale;
   }

   public static void deactivate() {
      active = false;
   }

   // Downsamples a 128x128 RGBA image to 64x64 by averaging each 2x2 block per channel.
   private static int[] halveImage(int[] source) {
      int[] pixels = new int[16384];

      for(int i = 0; i < 64; ++i) {
         for(int j = 0; j < 64; ++j) {
            for(int k = 0; k < 4; ++k) {
               // Integer division truncates the average. Offset i*256 skips two source rows, and
               // +128 is the pixel directly below.
               pixels[(i * 64 + j) * 4 + k] = (source[(i * 128 * 2 + j * 2) * 4 + k] + source[(i * 128 * 2 + j * 2 + 1) * 4 + k] + source[(i * 128 * 2 + j * 2 + 128) * 4 + k] + source[(i * 128 * 2 + j * 2 + 129) * 4 + k]) / 4;
            }
         }
      }

      return pixels;
   }

   private static ByteBuffer[] buildLevels(float scale) {
      int[] ints0 = buildPixels(scale);
      int[] ints2 = halveImage(ints0);
      int[] ints3 = halve64To32(ints2);
      int[] ints4 = halve32To16(ints3);
      byte[] bytes0 = toByteArray(ints0);
      byte[] bytes2 = toByteArray(ints2);
      byte[] bytes3 = toByteArray(ints3);
      byte[] bytes4 = toByteArray(ints4);
      // Capacities are 4 bytes per pixel, for example 128*128*4 = 65536. rewind() leaves position
      // 0 for readers.
      ByteBuffer[] buffers = new ByteBuffer[]{(ByteBuffer)ByteBuffer.allocateDirect(65536).put(bytes0).rewind(), (ByteBuffer)ByteBuffer.allocateDirect(16384).put(bytes2).rewind(), (ByteBuffer)ByteBuffer.allocateDirect(4096).put(bytes3).rewind(), (ByteBuffer)ByteBuffer.allocateDirect(1024).put(bytes4).rewind()};
      return buffers;
   }
}
