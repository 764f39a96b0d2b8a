/*
 * Scrolling credits panel: onActivate stacks text labels and Position gaps into one vertical
 * ContainerNode, starts track 0 and records the start time. Each doRender then places that column
 * by a curve of elapsed time, so it slides by exactly its own height and comes to rest. After a
 * further delay the render scale shrinks and failed is set, which the next init turns into a
 * switch to ProgressionScreen. Escape makes the same switch at once through finish.
 */
package unnamed;

import java.util.Map;

import org.lwjgl.input.Keyboard;


public final class CreditsScreen extends AnimatedPanel implements
		ElementListener {
	public boolean finished = false;
	public ContainerNode queue;
	/**
	 * Turns elapsed seconds into units of param; the late scale-down formula also divides param by
	 * it.
	 */
	private static final double SPEED_FACTOR = 0.6;
	/**
	 * Offset in the speed curve, chosen together with MAX_SPEED so that the curve is exactly 0 at
	 * param 0.
	 */
	private static final float	SQRT_TEN = (float) Math.sqrt(10);
	public boolean failed = false;
	private static final float MAX_SPEED		= 10;
	/**
	 * Value of param at the start, computed once on the first render from the queue height; -1
	 * means it is not computed yet, and later height changes do not update it.
	 */
	private float				threshold		= -1;
	/**
	 * Clock reference for doRender; it is set at the end of onActivate.
	 */
	public double startTime;
	
	/**
	 * Guarded by finished, so the music update and the screen replacement happen at most once,
	 * even if Escape and a failed init both reach it.
	 */
	private void finish() {
		if (this.finished) {
			return;
		}
		MusicPlayer.updateTimeLeft();
		this.finished = true;
		this.canvas.replaceBlockDefault(this, new ProgressionScreen());
	}
	
	/**
	 * Appends a Position(0, width) to the queue instead of a label; addPause uses width 1, and
	 * onActivate's closing steps use 0.4, 2.1 or 2.5.
	 */
	private void addDelay(float width) {
		this.queue.add(new Position(0, width));
	}
	
	@Override
	public void onActivate() {
		// Registers the panel as its own listener so that handleKey receives Escape.
		this.setListener(this);
		this.canvas.setScene(new ParticleBackground());
		// Every label and gap below goes into this one vertical container, in call order.
		this.queue = new ContainerNode(new BoxLayout(Direction.VERTICAL,
			0.1f));
		this.addDelay(2);
		this.queue.addChild(
			new TextLabel(APPLEVertexArrayRange.break__2(""), Alignment.CENTER),
			Anchor.CENTER);
		this.addSpeaker(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addSpeaker(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addSpeaker(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addSpeaker(ARBOcclusionQuery.break_(""));
		// One right-aligned entry per track name and value from MusicPlayer's map, in the map's
		// iteration order; the cast is unchecked.
		for (final Map.Entry<String, String> e : ((Map<String, String>) MusicPlayer.getTrackMap())
				.entrySet()) {
			this.addEntry(e.getKey(), e.getValue());
		}
		this.addSpeaker(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addSpeaker(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addSpeaker(APPLEVertexArrayRange.break__2(""));
		this.addEntry(ARBOcclusionQuery.break_(""),
			APPLEVertexArrayRange.break__2(""));
		this.addSpeaker(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addLine(ARBOcclusionQuery.break_(""));
		this.addPause();
		this.addEntry(APPLEVertexArrayRange.break__2(""),
			ARBOcclusionQuery.break_(""));
		this.addEntry(APPLEVertexArrayRange.break__2(""),
			ARBOcclusionQuery.break_(""));
		this.addEntry(APPLEVertexArrayRange.break__2(""),
			ARBOcclusionQuery.break_(""));
		this.addEntry(APPLEVertexArrayRange.break__2(""),
			ARBOcclusionQuery.break_(""));
		this.addEntry(APPLEVertexArrayRange.break__2(""),
			ARBOcclusionQuery.break_(""));
		this.addEntry(APPLEVertexArrayRange.break__2(""),
			ARBOcclusionQuery.break_(""));
		this.addDelay(3.5f);
		this.addLine(APPLEVertexArrayRange.break__2(""));
		this.addPause();
		this.queue.addChild(new ThemedControl(UiLayer.TEXTURED, 4, 2),
			Anchor.CENTER);
		this.addDelay(0.2f);
		this.queue.addChild(
			new TextLabel(ARBOcclusionQuery.break_(""),
				Alignment.LEFT), Anchor.CENTER);
		// Both branches end with 2.5 units of gap: 0.4 + 2.1 around an extra line, or 2 + 0.5
		// alone.
		if (!ChallengeTree.startNode.canTrigger(Key.ARROWS)) {
			this.addDelay(0.4f);
			this.addLine(APPLEVertexArrayRange.break__2(""));
			this.addDelay(2.1f);
		} else {
			this.addDelay(2 + 0.5f);
		}
		MusicPlayer.playTrack(0);
		this.add(this.queue);
		// Taken last, after the column is complete, so doRender's clock starts only once the full
		// queue exists.
		this.startTime = GameScreen.getTime();
	}
	
	/**
	 * A non-null value is registered on the label through putReplacement keyed by the name;
	 * addLine passes null and skips that step.
	 */
	private void addEntry(String name, String value) {
		TextLabel l;
		this.queue.addChild(l = new TextLabel(name,
			Alignment.RIGHT), Anchor.CENTER);
		if (value != null) {
			l.putReplacement(name, value);
		}
	}
	
	private void addPause() {
		this.addDelay(1);
	}
	
	/**
	 * Each speaker heading is preceded by a 1-unit pause and aligned left, unlike the
	 * right-aligned entries.
	 */
	private void addSpeaker(String name) {
		this.addPause();
		this.queue.addChild(new TextLabel(name, Alignment.LEFT),
			Anchor.CENTER);
	}
	
	private void addLine(String line) {
		this.addEntry(line, null);
	}
	
	@Override
	public boolean handleKey(Component c, int key) {
		if (key == Keyboard.KEY_ESCAPE) {
			this.finish();
			return true;
		}
		return false;
	}
	
	@Override
	public void doRender(boolean screenshot, float scale) {
		// The threshold t solves t*t = h*(t + sqrt(10)) for queue height h, which makes speed
		// equal h at param = t. With h = 10, t is about 12.52, and t*t is about 156.8 = 10*(12.52
		// + 3.16).
		if (this.threshold < 0) {
			this.threshold = 0.5f
				* (this.queue.height + (float) Math.sqrt(this.queue.height
					* this.queue.height + 4 * this.queue.height * SQRT_TEN));
		}
		// param falls by 0.6 per second; with a threshold of 12.52 it reaches 0 after about 20.9
		// seconds.
		float param = this.threshold - (float) (SPEED_FACTOR
			* (GameScreen.getTime() - this.startTime));
		// Past -9.6 the screen is only marked failed; init acts on the flag later.
		if (param < -9.6) {
			this.failed = true;
		}
		// The factor (param/0.6 + 14)/7 is 1 at param = -4.2, so shrinking begins without a jump,
		// and it reaches 0 at param = -8.4.
		if (param < -4.2) {
			scale *= (param / SPEED_FACTOR + 14) / 7;
		}
		float speed;
		if (param < 0) {
			speed = 0;
		} else {
			// At param = threshold this gives h; at param = 0 it gives -sqrt(10) + 10/sqrt(10) =
			// 0, so the column glides from offset h to rest with no jump when speed is clamped to
			// 0.
			speed = param - SQRT_TEN + MAX_SPEED / (param + SQRT_TEN);
		}
		// With speed h the column top sits at y + blockSize; at speed 0 it has moved up by its own
		// height.
		this.queue.setPosition(this.x, this.y - this.queue.height +
			GameScreen.blockSize + speed);
		// Screenshots render at half scale.
		super.doRender(screenshot, scale * (screenshot ? 0.5f : 1));
	}
	
	@Override
	public void init() {
		super.init();
		// A failed flag set during rendering takes effect here, not inside doRender.
		if (this.failed) {
			this.finish();
		}
	}
	
	@Override
	public boolean isDraggable() {
		return true;
	}
	
	@Override
	public void onAttach(ContainerNode g) {
		if (this.queue != null) {
			this.queue.setPosition(g.x, g.y);
			this.queue.setSize(g.width, this.queue.scale2);
		}
	}
	
	@Override
	public void onDetach(ContainerNode g) {
		g.priority = 16;
		g.scale2 = GameScreen.blockSize;
	}
}
