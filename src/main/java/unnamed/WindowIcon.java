/*
 * Builds and animates the window icon. buildAllLevels turns the 128x128 RGBA hex data into
 * levelCount tinted variants, each four buffers at 128, 64, 32 and 16 pixels, and caches them.
 * updateDisplay picks a cached set from currentScale. The Stepper task, added by start, pushes the
 * scale forward each tick, wrapping it back by one while the display is inactive and settling at 1
 * otherwise.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;

public final class WindowIcon {

	/**
	 * Number of tint levels, which is also the length of bufferCache and of the futures in
	 * buildAllLevels. That method divides by 19, which is levelCount-1.
	 */
	private static final int levelCount = 20;
	// hex encoded RGBA pixels of a 128x128 image, 8 characters per pixel
	private static final String hexData = readHexData();
	/**
	 * Last level index shown; -1 makes the first updateDisplay set the icon.
	 */
	private static int currentLevel = -1;
	/**
	 * One entry per level, each holding the four buffers from buildLevels; filled by
	 * buildAllLevels.
	 */
	private static final ByteBuffer[][] bufferCache = new ByteBuffer[levelCount][];
	private static float currentScale = 1F;
	private static boolean active;
	private static Stepper task = new Stepper() {

		// Never reports completion, so the task ends only by removing itself in step.
		public boolean isDone() throws Exception {
			return false;
		}

		// The scale grows by 0.75 per unit of delta. Past 1, it drops by one while started with
		// the display inactive; otherwise the task removes itself, clears the started flag and
		// rests the scale at 1.
		public boolean step(float delta) throws Exception {
			WindowIcon.addProgress(delta * 0.75F);
			while (WindowIcon.getCurrentScale() > 1F) {
				if (WindowIcon.isStarted() && !Display.isActive()) {
					WindowIcon.decrementProgress();
					continue;
				}
				TaskScheduler.removeEntity(this);
				WindowIcon.setStarted(false);
				WindowIcon.setCurrentScale(1F);
				WindowIcon.updateDisplay();
				return false;
			}
			WindowIcon.updateDisplay();
			return false;
		}
	};

	// blank placeholder for the icon data: 128x128 transparent pixels
	private static String readHexData() {
		char[] data = new char[128 * 128 * 8];
		java.util.Arrays.fill(data, '0');
		return new String(data);
	}

	public static IntBuffer createCursorBuffer() {
		Image image = Toolkit.getDefaultToolkit().getImage(WindowIcon.class.getResource(NVPointSprite.break_("")));
		BufferedImage bufferedimage = new BufferedImage(16, 16, 2);
		BufferedImage bufferedimage1;
		// the image is drawn flipped vertically; wait until it is fully loaded
		while (!(bufferedimage1 = bufferedimage).createGraphics().drawImage(image, 0, 16, 16, 0, 0, 0, 16, 16, null)) {
			// drawImage returns false while the image is still loading. An ERROR flag from
			// checkImage ends the wait with null; otherwise the loop retries every 5 ms.
			if ((Toolkit.getDefaultToolkit().checkImage(image, -1, -1, null) & ImageObserver.ERROR) != 0)
				return null;
			try {
				Thread.sleep(5L);
			} catch (InterruptedException interruptedexception) {
				/* empty */
			}
		}
		int[] is = bufferedimage1.getRaster().getPixels(0, 0, 16, 16, (int[]) null);
		IntBuffer intbuffer = BufferUtils.createIntBuffer(256);
		// pack the RGBA components of each pixel into one ARGB int
		for (int i = 0; i < is.length; i += 4)
			intbuffer.put(is[i + 2] | is[i + 1] << 8 | is[i] << 16 | is[i + 3] << 24);
		// flip sets the limit to 256 and the position to 0, so the buffer reads from the start.
		intbuffer.flip();
		return intbuffer;
	}

	public static boolean isStarted() {
		return active;
	}

	public static boolean setStarted(boolean bool) {
		return active = bool;
	}

	/**
	 * Keeps the low 8 bits of each int, so 200 becomes the byte -56 with the same bit pattern.
	 */
	private static byte[] toByteArray(int[] is) {
		byte[] bs = new byte[is.length];
		for (int i = 0; i < is.length; i++)
			bs[i] = (byte) is[i];
		return bs;
	}

	/**
	 * Averages each 2x2 block of a 64x64 RGBA array (4 ints per pixel) into a 32x32 array of 4096
	 * ints, truncating like halveImage.
	 */
	private static int[] halve64To32(int[] is) {
		int[] is_2_ = new int[4096];
		for (int i = 0; i < 32; i++) {
			for (int i_3_ = 0; i_3_ < 32; i_3_++) {
				for (int i_4_ = 0; i_4_ < 4; i_4_++) {
					is_2_[(i_3_ + i * 32) * 4 + i_4_]
							= (is[(i_4_ + (i_3_ * 2 + i * 2 * 64) * 4)]
							+ is[(i_4_ + (i_3_ * 2 + 1 + i * 2 * 64) * 4)]
							+ is[(i_4_ + (i_3_ * 2 + (i * 2 + 1) * 64) * 4)]
							+ is[(i_4_
							+ (i_3_ * 2 + 1 + (i * 2 + 1) * 64) * 4)])
							/ 4;
				}
			}
		}
		return is_2_;
	}

	/**
	 * Adds the task at most once, until deactivate or the task itself clears the flag.
	 */
	public static void start() {
		if (active)
			return;
		active = true;
		TaskScheduler.addEntity(task);
	}

	/**
	 * A 32x32 AWT image of the level at scale 0, shrunk twice from 128x128.
	 */
	public static Image createIcon() {
		BufferedImage bufferedimage = new BufferedImage(32, 32, 2);
		bufferedimage.getRaster().setPixels(0, 0, 32, 32,
				halve64To32(halveImage(buildPixels(0F))));
		return bufferedimage;
	}

	/**
	 * Same 2x2 averaging as halve64To32, from 32x32 to 16x16, giving 1024 ints.
	 */
	private static int[] halve32To16(int[] is) {
		int[] is_10_ = new int[1024];
		for (int i = 0; i < 16; i++) {
			for (int i_11_ = 0; i_11_ < 16; i_11_++) {
				for (int i_12_ = 0; i_12_ < 4; i_12_++) {
					is_10_[(i_11_ + i * 16) * 4 + i_12_]
							= (is[(i_12_ + (i_11_ * 2 + i * 2 * 32) * 4)]
							+ is[(i_12_ + (i_11_ * 2 + 1 + i * 2 * 32) * 4)]
							+ is[(i_12_ + (i_11_ * 2 + (i * 2 + 1) * 32) * 4)]
							+ is[(i_12_
							+ (i_11_ * 2 + 1 + (i * 2 + 1) * 32) * 4)])
							/ 4;
				}
			}
		}
		return is_10_;
	}

	public static float addProgress(float f) {
		return currentScale += f;
	}

	// shows the icon set matching the current scale, only when the level changed
	public static void updateDisplay() {
		int i;
		// Scale 1 maps to level 0 and scale 0 to level 19. For 0.5, (1-0.5)*19 = 9.5 truncates to
		// 9.
		if ((i = (int) ((1F - currentScale) * (levelCount - 1))) != currentLevel) {
			Display.setIcon(bufferCache[i]);
			currentLevel = i;
		}
	}

	/**
	 * Reads 8 hex characters per pixel. The first and third components trade places, and each
	 * colour channel gains the first component times f, at factors 2.5, 2 and 0.5. With f = 1,
	 * first 0.2 and third 0.1, channel 0 is 255*(0.1+0.5) = 153. Colour channels are clamped to
	 * 0..255, while alpha is copied as is.
	 */
	private static int[] buildPixels(float f) {
		int[] is = new int[65536];
		int i = 0;
		int i_0_ = 0;
		for (int i_1_ = 0; i_1_ < 128; i_1_++) {
			for (int i_2_ = 0; i_2_ < 128; i_2_++) {
				float f_3_ = Integer.parseInt(
						hexData.substring(i + 0, i + 2), 16) / 255F;
				float f_4_ = Integer.parseInt(
						hexData.substring(i + 2, i + 4), 16) / 255F;
				float f_5_ = Integer.parseInt(
						hexData.substring(i + 4, i + 6), 16) / 255F;
				is[i_0_++] = GeneralUtils.clampInt(
						(int) (255F * (f_5_ + f_3_ * 2.5F * f)), 0, 255);
				is[i_0_++] = GeneralUtils.clampInt(
						(int) (255F * (f_4_ + f_3_ * 2F * f)), 0, 255);
				is[i_0_++] = (GeneralUtils.clampInt
						((int) (255F * (f_3_ + f_3_ * 0.5F * f)),
						 0, 255));
				is[i_0_++] = Integer.parseInt(
						hexData.substring(i + 6, i + 8), 16);
				i += 8;
			}
		}
		return is;
	}

	public static ByteBuffer[] buildBufferLevels(float f) {
		return buildLevels(f);
	}

	/**
	 * Post-decrement: returns the scale from before subtracting 1.
	 */
	public static float decrementProgress() {
		return currentScale--;
	}


   public static float setCurrentScale(float scale) {
      return currentScale = scale;
   }

   public static void buildAllLevels() throws Exception {
      // One worker per available processor. Each of the levelCount tasks builds its level
      // independently.
      ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
      Future<ByteBuffer[]>[] futures = new Future[levelCount];

      for(int i = 0; i < levelCount; ++i) {
         int index = i;
         futures[i] = service.submit(new Callable<ByteBuffer[]>() {
            public ByteBuffer[] call() throws Exception {
               // Maps the 20 slots evenly onto scales 0.0 to 1.0 inclusive, for example index 19
               // gives 19/19 = 1.0.
               return WindowIcon.buildBufferLevels((float)index / 19.0F);
            }
         });
      }

      for(int i = 0; i < levelCount; ++i) {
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

   /**
    * Full-size pixels are shrunk three times, 128 to 64 to 32 to 16, each step taking the previous
    * result. Every level is then narrowed to bytes.
    */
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
