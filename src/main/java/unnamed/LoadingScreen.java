package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.NVPointSprite;

public final class LoadingScreen {

	private static final int levelCount = 20;
	// hex encoded RGBA pixels of a 128x128 image, 8 characters per pixel
	private static final String hexData = readHexData();
	private static int currentLevel = -1;
	private static final ByteBuffer[][] bufferCache = new ByteBuffer[levelCount][];
	private static float currentScale = 1F;
	private static boolean active;
	private static Stepper task = new Stepper() {

		public boolean isDone() throws Exception {
			return false;
		}

		public boolean step(float delta) throws Exception {
			LoadingScreen.addProgress(delta * 0.75F);
			while (LoadingScreen.getCurrentScale() > 1F) {
				if (LoadingScreen.isStarted() && !Display.float__2()) {
					LoadingScreen.decrementProgress();
					continue;
				}
				TaskScheduler.removeEntity(this);
				LoadingScreen.setStarted(false);
				LoadingScreen.setCurrentScale(1F);
				LoadingScreen.updateDisplay();
				return false;
			}
			LoadingScreen.updateDisplay();
			return false;
		}
	};

	public static IntBuffer createCursorBuffer() {
		Image image = Toolkit.getDefaultToolkit().getImage(LoadingScreen.class.getResource(NVPointSprite.break_("")));
		BufferedImage bufferedimage = new BufferedImage(16, 16, 2);
		BufferedImage bufferedimage1;
		// the image is drawn flipped vertically; wait until it is fully loaded
		while (!(bufferedimage1 = bufferedimage).createGraphics().drawImage(image, 0, 15, 15, 0, 0, 0, 15, 15, null)) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException interruptedexception) {
				/* empty */
			}
		}
		int[] is = bufferedimage1.getRaster().getPixels(0, 0, 16, 16, (int[]) null);
		IntBuffer intbuffer = BufferUtils.createIntBuffer(256);
		// pack the RGBA components of each pixel into one int
		for (int i = 0; i < is.length; i += 4)
			intbuffer.put(is[i] | is[i + 1] << 8 | is[i + 2] << 16 | is[i + 3] << 24);
		intbuffer.flip();
		return intbuffer;
	}

	public static boolean isStarted() {
		return active;
	}

	public static boolean setStarted(boolean bool) {
		return active = bool;
	}

	private static byte[] toByteArray(int[] is) {
		byte[] bs = new byte[is.length];
		for (int i = 0; i < is.length; i++)
			bs[i] = (byte) is[i];
		return bs;
	}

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

	public static void start() {
		if (active)
			return;
		active = true;
		TaskScheduler.addEntity(task);
	}

	public static Image createIcon() {
		BufferedImage bufferedimage = new BufferedImage(32, 32, 2);
		bufferedimage.getRaster().setPixels(0, 0, 32, 32,
				halve64To32(halveImage(buildPixels(0F))));
		return bufferedimage;
	}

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
		if ((i = (int) ((1F - currentScale) * (levelCount - 1))) != currentLevel) {
			Display.setIcon(bufferCache[i]);
			currentLevel = i;
		}
	}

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

	public static float decrementProgress() {
		return currentScale--;
	}
}
