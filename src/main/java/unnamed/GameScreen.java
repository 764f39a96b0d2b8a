/*
 * Runs the LWJGL window and the user interface drawn in it: the constructor creates the display,
 * sets up 2D blended GL state and a background texture, then registers itself with TaskScheduler.
 * It holds one scene and a stack of AnimatedPanel blocks; the last block in the list is the top
 * one, drawn last and asked first for input. isDone advances the scene and every block by one
 * fixed step and drops fully faded blocks, step draws the frame, and processInput routes keyboard
 * and mouse events from the top block down. Everything is placed on a plane 16 units wide and
 * blockSize tall, centred on the origin, with y pointing down.
 */
package unnamed;

import java.io.PrintWriter;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.gC;

public final class GameScreen implements Stepper {
	// height of the UI plane in units; its width is always 16
	public static float blockSize = 10.0F;
	/**
	 * GL texture name made in the constructor: 128x128 RGBA, linear filtering, filled from level 0
	 * of WindowIcon.buildBufferLevels(0).
	 */
	public static int backgroundTexture;
	/**
	 * Set to true by matchSequence once the whole keySequence is typed; nothing in this class sets
	 * it back to false.
	 */
	public static boolean keySequenceMatched;

	/**
	 * Fade speed used by addBlock, dropBlock and replaceBlockDefault.
	 */
	private static final int defaultSpeed = 4;
	// typing it sets keySequenceMatched
	private static final int[] keySequence = { Keyboard.KEY_UP, Keyboard.KEY_UP, Keyboard.KEY_DOWN, Keyboard.KEY_DOWN, Keyboard.KEY_LEFT, Keyboard.KEY_RIGHT, Keyboard.KEY_LEFT, Keyboard.KEY_RIGHT, Keyboard.KEY_B, Keyboard.KEY_A };
	/**
	 * Count of leading keySequence keys matched so far; matchSequence keeps it within 0..9 between
	 * calls.
	 */
	private static int sequenceIndex;
	/**
	 * Snapshot of GeneralUtils.currentTimeSeconds that changes only when refreshTime is called, so
	 * every getTime call in between returns the same value.
	 */
	private static double time;
	/**
	 * Mirrors whether this class last enabled GL_LINE_SMOOTH, so repeated enable or disable calls
	 * make no GL call; it goes stale if GL_LINE_SMOOTH is toggled elsewhere.
	 */
	private static boolean lineSmooth;
	/**
	 * Each wheel event adds |delta|/120, capped at 1; each isDone takes off one timeStep. A delta
	 * of 120 raises it to 1.0, which has decayed to 0 after one second of steps.
	 */
	private static float normalizedScroll;
	/**
	 * Filled on the first getDisplayModes call; after a failure it is an empty array, which is
	 * never retried.
	 */
	private static DisplayMode[] displayModes;
	/**
	 * Holds the four plane coefficients a, b, c, d passed to glClipPlane; shared by every
	 * setClipPlane call.
	 */
	private static final DoubleBuffer planeBuffer = BufferUtils.createDoubleBuffer(4);

	/**
	 * Last mouse position in plane units, updated for every mouse event in processInput.
	 */
	public float mouseX, mouseY;
	/**
	 * cursorVisible is cleared before each frame is drawn and read by updateCursor after it, so
	 * only a value set while the frame is drawn decides the hand cursor; dirty copies
	 * Display.isDirty each frame.
	 */
	public boolean cursorVisible, dirty, frozen;

	private Drawable scene;
	/**
	 * AnimatedPanel stack, index 0 at the bottom; blocks fading out (velocity below 0) stay here
	 * until isDone removes them.
	 */
	private List blocks = new ArrayList();
	/**
	 * SelectionPanels opened through showTile and not yet released, oldest first.
	 */
	private LinkedList tiles = new LinkedList();
	/**
	 * Component that got the last left button press; it receives the release and the mouse moves
	 * until then, even when the mouse has left it.
	 */
	private Component pressed;
	private boolean quit;
	private Cursor handCursor;
	/**
	 * cursorLoaded makes the cursor image load at most once; handShown is the cursor state last
	 * applied.
	 */
	private boolean cursorLoaded, handShown;

	public GameScreen() {
		Display.setTitle(PlatformConfig.titleText);
		// Only a top-level window gets the stored display settings; when embedded in a parent, the
		// parent's size is used.
		if (Display.getParent() == null)
			setupDisplay();
		try {
			// A failed create aborts construction with an IllegalStateException carrying the LWJGL
			// message.
			Display.create();
		} catch (LWJGLException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
		Keyboard.enableRepeatEvents(true);

		// Depth test and culling are off, so blocks are painted in list order and later ones cover
		// earlier ones; blending uses source alpha.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
		GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

		backgroundTexture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, backgroundTexture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		// Texture data comes from the first buffer of WindowIcon.buildBufferLevels(0); its size
		// must match the 128x128 RGBA given here.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 128, 128, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, WindowIcon.buildBufferLevels(0.0F)[0]);

		// setupDisplay's own setupView ran before Display.create and returned early, so this call
		// is the first to set the viewport and projection.
		setupView();
		refreshTime();
		TaskScheduler.addEntity(this);
	}

	public static double getTime() {
		return time;
	}

	public void refreshTime() {
		time = GeneralUtils.currentTimeSeconds();
	}

	// mouse wheel use of about the last second, 0..1
	public static float getNormalizedScroll() {
		return normalizedScroll;
	}

	public static void enableLineSmooth() {
		if (lineSmooth)
			return;
		GL11.glEnable(GL11.GL_LINE_SMOOTH);
		lineSmooth = true;
	}

	public static void disableLineSmooth() {
		if (!lineSmooth)
			return;
		GL11.glDisable(GL11.GL_LINE_SMOOTH);
		lineSmooth = false;
	}

	// Clips to left <= x <= right and top <= y <= bottom of the current transform; infinite bounds clip nothing.
	public static void setClipPlanes(float left, float top, float right, float bottom) {
		// Each plane keeps a*x + b*y + d >= 0 in the current modelview; left = -8 gives (1, 0, 0,
		// 8), so x >= -8 stays. GL fixes planes with the modelview in force at this call, so later
		// transforms do not move them.
		setClipPlane(GL11.GL_CLIP_PLANE0, 1.0D, 0.0D, -left);
		setClipPlane(GL11.GL_CLIP_PLANE1, 0.0D, 1.0D, -top);
		setClipPlane(GL11.GL_CLIP_PLANE2, -1.0D, 0.0D, right);
		setClipPlane(GL11.GL_CLIP_PLANE3, 0.0D, -1.0D, bottom);
	}

	/**
	 * An infinite or NaN bound turns the plane off, so passing infinities clips nothing on that
	 * side.
	 */
	private static void setClipPlane(int plane, double a, double b, float d) {
		if (Float.isInfinite(d) || Float.isNaN(d)) {
			GL11.glDisable(plane);
			return;
		}
		// clear then flip so glClipPlane reads exactly the four values from position 0.
		planeBuffer.clear();
		planeBuffer.put(a).put(b).put(0.0D).put(d).flip();
		GL11.glClipPlane(plane, planeBuffer);
		GL11.glEnable(plane);
	}

	// Full screen modes of the desktop's depth and rate, one per size, smallest first.
	public static DisplayMode[] getDisplayModes() {
		if (displayModes != null)
			return displayModes;
		try {
			DisplayMode desktop = Display.getDesktopDisplayMode();
			DisplayMode[] all = Display.getAvailableDisplayModes();
			ArrayList modes = new ArrayList();
			for (int i = 0; i < all.length; i++) {
				// Only modes with the desktop's bits per pixel and refresh rate are kept.
				if (all[i].getBitsPerPixel() != desktop.getBitsPerPixel() || all[i].getFrequency() != desktop.getFrequency())
					continue;
				// A size already in the list is skipped, so the first mode seen for each width and
				// height wins.
				boolean known = false;
				for (Iterator it = modes.iterator(); it.hasNext();) {
					DisplayMode mode = (DisplayMode) it.next();
					if (mode.getWidth() == all[i].getWidth() && mode.getHeight() == all[i].getHeight())
						known = true;
				}
				if (!known)
					modes.add(all[i]);
			}
			displayModes = (DisplayMode[]) modes.toArray(new DisplayMode[modes.size()]);
			// Sorts by width, then by height; 1024x768 comes before 1280x720. Stored mode indices
			// refer to this order.
			Arrays.sort(displayModes, new Comparator() {
				public int compare(Object o1, Object o2) {
					DisplayMode m1 = (DisplayMode) o1;
					DisplayMode m2 = (DisplayMode) o2;
					if (m1.getWidth() != m2.getWidth())
						return m1.getWidth() - m2.getWidth();
					return m1.getHeight() - m2.getHeight();
				}
			});
		} catch (LWJGLException e) {
			e.printStackTrace();
			displayModes = new DisplayMode[0];
		}
		return displayModes;
	}

	// Applies the display settings: the chosen full screen mode, or a 16:10 window of the stored width.
	public void setupDisplay() {
		// A nonzero stored flag asks for full screen; applyMode still falls back to a window if
		// the stored mode index is out of range.
		applyMode(SettingsStore.getInt(NVShaderBufferLoad.break__2("")) != 0);
	}

	// Leaves full screen, e.g. before a browser is opened.
	public void releaseDisplay() {
		applyMode(false);
	}

	private void applyMode(boolean fullscreen) {
		DisplayMode[] modes = getDisplayModes();
		// Index into the sorted list from getDisplayModes.
		int index = SettingsStore.getInt(StringLookupException.resolveName(""));
		try {
			// An index outside the list, including any index when the list is empty, falls through
			// to windowed mode.
			if (fullscreen && index >= 0 && index < modes.length) {
				Display.setDisplayModeAndFullscreen(modes[index]);
			} else {
				int width = SettingsStore.getInt(APPLEVertexArrayRange.break__2(""));
				Display.setFullscreen(false);
				// Height is width*10/16 in integer maths, e.g. 1280 gives 800; a stored width
				// below 320 keeps the current window size.
				if (width >= 320)
					Display.setDisplayMode(new DisplayMode(width, width * 10 / 16));
			}
			// A nonzero stored flag turns vsync on.
			Display.setVSyncEnabled(SettingsStore.getInt(gC.break__3("")) != 0);
		} catch (LWJGLException e) {
			e.printStackTrace();
		}
		// Runs even after an LWJGLException, so blockSize and the projection follow whatever size
		// the display ended up with.
		setupView();
	}

	// Tries a mode without storing it; true when it is shown and waits for confirmation.
	public boolean setScreenMode(boolean fullscreen, int index, int swapInterval) {
		DisplayMode[] modes = getDisplayModes();
		// An invalid index returns false before anything on the display changes.
		if (index < 0 || index >= modes.length)
			return false;
		try {
			if (fullscreen) {
				Display.setDisplayModeAndFullscreen(modes[index]);
			} else {
				Display.setFullscreen(false);
				Display.setDisplayMode(modes[index]);
			}
			Display.setSwapInterval(swapInterval);
		} catch (LWJGLException e) {
			e.printStackTrace();
			// On failure the stored settings are applied again, undoing the partly applied trial
			// mode.
			setupDisplay();
			return false;
		}
		setupView();
		return true;
	}

	// Camera looks along +z with y pointing down; the UI plane at z=20 spans 16 units in width.
	private void setupView() {
		// Does nothing before Display.create or for a zero-sized display, which would divide by
		// zero below.
		if (!Display.isCreated())
			return;
		int width = Display.getWidth();
		int height = Display.getHeight();
		if (width <= 0 || height <= 0)
			return;
		// Keeps the plane 16 units wide and sets its height from the aspect ratio: 1280x800 gives
		// 10.
		blockSize = 16.0F * height / width;
		GL11.glViewport(0, 0, width, height);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// At the near plane x spans ±0.4; at z = 20 that is ±8, the 16-unit width, and y spans
		// ±0.5*blockSize.
		GL11.glFrustum(-0.4D, 0.4D, -0.025D * blockSize, 0.025D * blockSize, 1.0D, 100.0D);
		// Flips y so it grows downward and flips z so that positive z lies in front of the camera.
		GL11.glScalef(1.0F, -1.0F, -1.0F);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		// Every block is resized to cover the whole plane again after a size change.
		for (Iterator it = blocks.iterator(); it.hasNext();) {
			AnimatedPanel block = (AnimatedPanel) it.next();
			block.setSize(16.0F, blockSize);
			block.setPosition(-8.0F, -0.5F * blockSize);
		}
	}

	public void setScene(Drawable scene) {
		this.scene = scene;
	}

	public Drawable getScene() {
		return scene;
	}

	public void addBlock(AnimatedPanel block) {
		insertBlock(block, defaultSpeed);
	}

	// speed: opacity change per second of the fade in, 0 shows the block at once
	public void insertBlock(AnimatedPanel block, int speed) {
		block.setCanvas(this);
		block.setSize(16.0F, blockSize);
		block.setPosition(-8.0F, -0.5F * blockSize);
		// With speed 0 the block starts fully opaque; any other speed starts it invisible to fade
		// in.
		block.alpha = speed == 0 ? 1.0F : 0.0F;
		block.velocity = speed;
		// Appended, so the new block is on top for drawing and for input.
		blocks.add(block);
		// activate runs once the block is in the stack, and recomputeBounds runs after it.
		block.activate();
		block.recomputeBounds();
	}

	public void dropBlock(AnimatedPanel block) {
		releaseBlock(block, defaultSpeed);
	}

	// speed: opacity change per second of the fade out, 0 removes the block at once
	public void releaseBlock(AnimatedPanel block, int speed) {
		// Blocks not in the stack, or already fading out, are ignored, so a second release neither
		// restarts the fade nor calls onTick again.
		if (!blocks.contains(block) || block.velocity < 0.0F)
			return;
		// Removing it here keeps releaseAllTiles from releasing it again.
		tiles.remove(block);
		// Clears the pressed component if it belongs to this block, so a later mouse release is
		// not sent into a closed block.
		if (pressed != null && pressed.getOwner() == block)
			pressed = null;
		block.onTick();
		// Speed 0 takes the block out at once; otherwise the negative velocity marks it as fading,
		// and isDone removes it once both alpha and velocity are 0.
		if (speed == 0) {
			blocks.remove(block);
			return;
		}
		block.velocity = -speed;
	}

	public void replaceBlockDefault(AnimatedPanel old, AnimatedPanel block) {
		replaceBlock(old, block, defaultSpeed);
	}

	// Puts block in the place of old in the stack.
	public void replaceBlock(AnimatedPanel old, AnimatedPanel block, int speed) {
		// insertBlock puts the new block on top first.
		insertBlock(block, speed);
		// Moves the new block into old's index, which pushes old up one place, so old still draws
		// above it while it fades out.
		int index = blocks.indexOf(old);
		if (index >= 0) {
			blocks.remove(block);
			blocks.add(index, block);
		}
		releaseBlock(old, speed);
		// The current scene's onClose runs after each replacement.
		if (scene != null)
			scene.onClose();
	}

	// Closes the transient blocks such as popup menus.
	public void dropShadowBlocks() {
		// Iterates a copy so that dropBlock calls do not disturb the loop.
		Object[] all = blocks.toArray();
		for (int i = 0; i < all.length; i++) {
			// Blocks whose isActive returns false get the default fade out.
			if (!((AnimatedPanel) all[i]).isActive())
				dropBlock((AnimatedPanel) all[i]);
		}
	}

	public void dumpBlocks(PrintWriter writer) {
		if (scene != null)
			writer.println(scene.getClass().getName());
		for (Iterator it = blocks.iterator(); it.hasNext();) {
			AnimatedPanel block = (AnimatedPanel) it.next();
			// One line per block, bottom of the stack first: class name, alpha and velocity.
			writer.println(block.getClass().getName() + " " + block.alpha + " " + block.velocity);
		}
	}

	public SelectionPanel createTile(UiLayer style, String text) {
		return showTile(new SelectionPanel(style, text, SelectionPanel.singleOptions));
	}

	public SelectionPanel createTileFull(UiLayer style, String text, String[] options, Listener listener) {
		return showTile(new SelectionPanel(style, text, options, listener));
	}

	// A dialog that gives up after the given seconds.
	public SelectionPanel createTimedTile(UiLayer style, String text, String[] options, Listener listener, float seconds) {
		return showTile(new TimedSelectionPanel(style, text, options, listener, seconds));
	}

	public SelectionPanel openDialog(UiLayer style, String text, String[] options) {
		return showTile(new SelectionPanel(style, text, options));
	}

	/**
	 * Tiles are also recorded in tiles so releaseAllTiles can find them.
	 */
	private SelectionPanel showTile(SelectionPanel panel) {
		addBlock(panel);
		tiles.add(panel);
		return panel;
	}

	public void releaseTile(SelectionPanel panel) {
		dropBlock(panel);
	}

	public void releaseAllTiles() {
		// Releases the oldest open tile first; each release removes it from tiles.
		while (!tiles.isEmpty())
			releaseTile((SelectionPanel) tiles.getFirst());
	}

	// One fixed step of the scene and the blocks; true when the program is to end.
	public boolean isDone() throws Exception {
		// Decay of the wheel value by one step.
		normalizedScroll = Math.max(0.0F, normalizedScroll - TaskScheduler.timeStep);
		if (scene != null)
			scene.init();
		// A copy, so blocks added or released while init runs do not disturb the loop.
		Object[] all = blocks.toArray();
		for (int i = 0; i < all.length; i++)
			((AnimatedPanel) all[i]).init();
		// Drops blocks that are invisible and no longer changing; a block inserted with speed 0
		// has alpha 1, so it stays.
		for (Iterator it = blocks.iterator(); it.hasNext();) {
			AnimatedPanel block = (AnimatedPanel) it.next();
			if (block.alpha == 0.0F && block.velocity == 0.0F)
				it.remove();
		}
		return quit;
	}

	// Draws the scene, then the blocks from the bottom of the stack up.
	public boolean step(float delta) throws Exception {
		// A close request from the window ends the loop; no frame is drawn once quit is set.
		if (Display.isCloseRequested())
			quit = true;
		if (quit)
			return true;
		// A resized window recomputes blockSize and the projection before drawing.
		if (Display.wasResized())
			setupView();
		dirty = Display.isDirty();
		// Reset before drawing; see the cursorVisible field.
		cursorVisible = false;
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GL11.glLoadIdentity();
		if (scene != null)
			scene.render(false, 1.0F);
		// Drawn from the bottom of the stack up, over a copy of the list.
		Object[] all = blocks.toArray();
		for (int i = 0; i < all.length; i++) {
			AnimatedPanel block = (AnimatedPanel) all[i];
			// Push and pop keep the transforms of one block from reaching the next.
			GL11.glPushMatrix();
			block.renderBackground();
			block.render(false, block.alpha);
			GL11.glPopMatrix();
		}
		// Runs after drawing so it sees the cursorVisible value set during this frame.
		updateCursor();
		// Display.update shows the frame and polls input for the next processInput.
		Display.update();
		return quit;
	}

	private void updateCursor() {
		// The native cursor is only changed when the wanted state differs from the one shown.
		if (cursorVisible == handShown)
			return;
		handShown = cursorVisible;
		try {
			// The image is loaded once; if createCursorBuffer returns null, handCursor stays null
			// and the system cursor is kept.
			if (!cursorLoaded) {
				cursorLoaded = true;
				IntBuffer image = WindowIcon.createCursorBuffer();
				// A 16x16 cursor with one image and its hotspot at (5, 15).
				if (image != null)
					handCursor = new Cursor(16, 16, 5, 15, 1, image, null);
			}
			Mouse.setNativeCursor(cursorVisible ? handCursor : null);
		} catch (LWJGLException e) {
			e.printStackTrace();
		}
	}

	public void processInput() {
		while (Keyboard.next()) {
			int key = Keyboard.getEventKey();
			char ch = Keyboard.getEventCharacter();
			// Key release goes out as type 2.
			if (!Keyboard.getEventKeyState()) {
				dispatchKey(2, key, ch);
				continue;
			}
			// Auto repeats skip the sequence check and type 0; every press, repeat or not, also
			// goes out as type 1.
			if (!Keyboard.isRepeatEvent()) {
				matchSequence(key);
				dispatchKey(0, key, ch);
			}
			dispatchKey(1, key, ch);
		}
		while (Mouse.next()) {
			// Maps the window to plane units: x = 0 gives -8 and x = width gives 8. LWJGL counts y
			// from the bottom, so 0.5 - y/height makes y grow downward.
			mouseX = (Mouse.getEventX() / (float) Display.getWidth() - 0.5F) * 16.0F;
			mouseY = (0.5F - Mouse.getEventY() / (float) Display.getHeight()) * blockSize;
			int button = Mouse.getEventButton();
			int wheel = Mouse.getEventDWheel();
			Component target;
			if (wheel != 0) {
				// Wheel: |delta|/120 is added to normalizedScroll, and the raw delta is passed to
				// the component under the mouse through onKeyPress.
				normalizedScroll = Math.min(1.0F, normalizedScroll + Math.abs(wheel) / 120.0F);
				if ((target = findTarget()) != null)
					target.onKeyPress(wheel);
			} else if (button == 0 && Mouse.getEventButtonState()) {
				// Left press: the hit component becomes pressed, is marked dirty and becomes its
				// owner block's child, then gets onMouseUp with coordinates relative to its own x
				// and y.
				if ((target = findTarget()) != null) {
					pressed = target;
					target.dirty = true;
					AnimatedPanel owner = target.getOwner();
					if (owner != null && owner != target)
						owner.setChild(target);
					target.onMouseUp(mouseX - target.x, mouseY - target.y);
				}
			} else if (button == 0) {
				// Left release goes to the pressed component even if the mouse has left it;
				// onClick on the owner and onMouseMove run only while the mouse is still over it.
				if ((target = pressed) != null) {
					pressed = null;
					target.dirty = false;
					target.onMousePress(mouseX - target.x, mouseY - target.y);
					if (findTarget() == target) {
						if (target.getOwner() != null)
							target.getOwner().onClick();
						target.onMouseMove(mouseX - target.x, mouseY - target.y);
					}
				}
			} else if (button == 1 && Mouse.getEventButtonState()) {
				// Right press calls fireClick on the component under the mouse.
				if ((target = findTarget()) != null)
					target.fireClick(mouseX - target.x, mouseY - target.y);
			} else if (button == -1) {
				// Mouse move: while a button is held the pressed component gets it; otherwise the
				// hovered one does and becomes its owner's child.
				if ((target = pressed != null ? pressed : findTarget()) == null)
					continue;
				AnimatedPanel owner = target.getOwner();
				if (pressed == null && owner != null && owner != target)
					owner.setChild(target);
				target.onMouseDown(mouseX - target.x, mouseY - target.y);
			}
		}
	}

	// The component under the mouse; a modal block hides the ones below it.
	private Component findTarget() {
		// Searches from the top block down.
		for (int i = blocks.size() - 1; i >= 0; i--) {
			AnimatedPanel block = (AnimatedPanel) blocks.get(i);
			// Blocks fading out take no input.
			if (block.velocity < 0.0F)
				continue;
			Component target = block.findAt(mouseX, mouseY);
			if (target != null)
				return target;
			// An interactive block that has nothing under the mouse ends the search, so blocks
			// below it cannot be hit.
			if (block.isInteractive())
				return null;
		}
		return null;
	}

	// type 0: key pressed, 1: key typed (also repeated), 2: key released; from the top block down
	private void dispatchKey(int type, int key, char ch) {
		// Over a copy, so handlers may add or release blocks.
		Object[] all = blocks.toArray();
		for (int i = all.length - 1; i >= 0; i--) {
			AnimatedPanel block = (AnimatedPanel) all[i];
			// Blocks fading out get no key events.
			if (block.velocity < 0.0F)
				continue;
			Component focus = block.getChild();
			// type 0: canAccept on the block, then handleKey from the focus, or from the block if
			// nothing has focus, up the parent chain. type 1 does the same with canAcceptAt and
			// navigateByKey. Any true result ends dispatch.
			switch (type) {
			case 0:
				if (block.canAccept(focus, key))
					return;
				for (Component c = focus != null ? focus : block; c != null; c = c.parent)
					if (c.handleKey(focus, key))
						return;
				break;
			case 1:
				if (block.canAcceptAt(focus, key, ch))
					return;
				for (Component c = focus != null ? focus : block; c != null; c = c.parent)
					if (c.navigateByKey(focus, key, ch))
						return;
				break;
			default:
				// Release: onChildAdded on the block, then onKeyRelease on its focus; the release
				// continues to lower blocks unless an interactive block stops it below.
				block.onChildAdded(focus, key);
				if (focus != null)
					focus.onKeyRelease(key);
			}
			// An interactive block keeps every key event from reaching blocks below it.
			if (block.isInteractive())
				return;
		}
	}

	private static void matchSequence(int key) {
		// A wrong key starts the count again, at 1 if that key is the first key of the sequence.
		if (key == keySequence[sequenceIndex])
			sequenceIndex++;
		else
			sequenceIndex = key == keySequence[0] ? 1 : 0;
		// After all ten keys the flag is set and matching starts over.
		if (sequenceIndex == keySequence.length) {
			keySequenceMatched = true;
			sequenceIndex = 0;
		}
	}

	public void quit() {
		// step returns true on its next call, without drawing.
		quit = true;
	}

	public void dispose() {
		// The cursor is destroyed before the display.
		if (handCursor != null)
			handCursor.destroy();
		Display.destroy();
	}
}
