/*
 * Draws a pie-shaped timer from 60 segments. setTarget sets the time left against board.gameTime,
 * and computeProgress turns that into a value where 6 fills the whole pie. At full alpha,
 * rendering uses display lists compiled once per style and shared statically. At other alphas, it
 * draws in immediate mode through the same drawSegments routine. setStyle and the constructor both
 * make sure the lists for the current style exist before any render.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

public final class RadialGauge extends Component {

    private Component2 style;
    private PlayerBoard board;
    /**
     * The gameTime at which the current rise in progress began; it is reset by setTarget.
     */
    private double segmentStart;

    /**
     * drawSegments reads indices 0 through SEGMENTS, so both tables need at least 61 entries.
     */
    private static final float[] SIN_TABLE;
    private static final float[] COS_TABLE;

    static {
        SIN_TABLE = WaveTables.sinTable(RadialGauge.SEGMENTS);
        COS_TABLE = WaveTables.cosTable(RadialGauge.SEGMENTS);
    }

    private double target;
    /**
     * The progress value at segmentStart, from which the displayed value climbs.
     */
    private double accumulated;

    /**
     * Maps each style, including null, to the base id of its 61 consecutive display lists, one per
     * possible segment count.
     */
    private static Map displayLists = new HashMap();

    private static final int SEGMENTS = 60;
    private static final float PROGRESS_RATE = 15.0f;

    private double computeProgress() {
        // The first term climbs from accumulated at PROGRESS_RATE per unit of gameTime, and the
        // second is the time left. The result therefore rises to meet the remaining time and then
        // shrinks along with it.
        double dt = board.gameTime - segmentStart;
        return Math.min(Math.max(0.0, accumulated + dt * PROGRESS_RATE), Math.max(0.0, target - board.gameTime));
    }

    public void setStyle(Component2 style) {
        this.style = style;
        buildDisplayList();
    }

    @Override
    public void doRender(boolean flag, float alpha) {
        GameScreen.disableLineSmooth();
        // A progress of 6 maps to all 60 segments; for example, 3 gives 30. The result is capped
        // at SEGMENTS, and it cannot go below 0 because the progress is never negative.
        int end = (int) (computeProgress() / 6.0 * SEGMENTS);
        if (end > SEGMENTS) {
            end = SEGMENTS;
        }
        // This check comes before the scaling because the inverse scale below divides by width and
        // height.
        if (width < 0.0001 || height < 0.0001) {
            return;
        }

        // The geometry is drawn in a unit square and stretched to the component's size. The
        // reciprocal scale afterwards restores the matrix without a push or pop.
        GL11.glScalef(width, height, 1.0f);

        if (alpha == 1.0f) {
            // The precompiled lists were recorded at alpha 1, so they can be reused only when the
            // requested alpha is exactly 1.
            GL11.glCallList(((Integer) displayLists.get(style)).intValue() + end);
        } else {
            drawSegments(end, alpha);
        }
        GL11.glScalef(1.0f / width, 1.0f / height, 1.0f);
    }

    private void buildDisplayList() {
        if (displayLists.containsKey(style)) {
            return;
        }
        // Allocates SEGMENTS + 1 lists so that every segment count from 0 to 60 has its own list.
        int base = GL11.glGenLists(SEGMENTS + 1);
        int i = 0;
        while (i <= SEGMENTS) {
            GL11.glNewList(base + i, GL11.GL_COMPILE);
            drawSegments(i++, 1.0f);
            GL11.glEndList();
        }
        displayLists.put(style, base);
    }

    public RadialGauge(PlayerBoard board, float priority, float scale2) {
        this.priority = priority;
        this.scale2 = scale2;
        // board has to be assigned before setTarget, because setTarget reads board.gameTime.
        this.board = board;
        setTarget(0.0);
        style = null;
        // HashMap allows a null key, so the default style gets its own cached lists.
        buildDisplayList();
    }

    private void drawSegments(int end, float alpha) {
        // Remaining sector
        GL11.glColor4f(0.0f, 0.0f, 0.0f, alpha * 0.5f);
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f(0.5f, 0.5f);
        // The dark fan covers the points from SEGMENTS down to end - 1 and shares an edge with the
        // elapsed sector. When end is 0, it covers the whole circle.
        for (int i = SEGMENTS; i > end - 1; i--) {
            GL11.glVertex2f(SIN_TABLE[i], COS_TABLE[i]);
        }
        GL11.glEnd();

        if (end > 0) {
            // Outline of the elapsed sector
            if (style == null) {
                GL11.glColor4f(1.0f, 0.0f, 0.0f, alpha);
            } else {
                GL11.glColor4f(style.red, style.green, style.blue, alpha * 0.5f);
            }
            GL11.glBegin(GL11.GL_LINE_LOOP);
            GL11.glVertex2f(0.5f, 0.5f);
            for (int i = 0; i <= end; i++) {
                GL11.glVertex2f(SIN_TABLE[i], COS_TABLE[i]);
            }
            GL11.glEnd();

            // Filled elapsed sector
            if (style == null) {
                // The fill gets more opaque as the sector grows. For example, end 30 gives 0.5 for
                // the default red, or 0.35 when a style colour is used.
                GL11.glColor4f(1.0f, 0.0f, 0.0f, alpha * (0.3f + (end / (float) SEGMENTS) * 0.4f));
            } else {
                GL11.glColor4f(style.red, style.green, style.blue, alpha * (0.2f + (end / (float) SEGMENTS) * 0.3f));
            }
            GL11.glBegin(GL11.GL_TRIANGLE_FAN);
            GL11.glVertex2f(0.5f, 0.5f);
            for (int i = end; i >= 0; i--) {
                GL11.glVertex2f(SIN_TABLE[i], COS_TABLE[i]);
            }
            GL11.glEnd();
        }
    }

    public void setTarget(double value) {
        // A target that has already passed is pulled forward to now, so the remaining time is
        // never negative.
        if (target < board.gameTime) {
            target = board.gameTime;
        }

        double remaining = target - board.gameTime;

        // Example: with 2 remaining and setTarget(5), accumulated becomes 2 and the climb restarts
        // now. A value at or below the remaining time keeps the current climb.
        if (value > remaining) {
            segmentStart = board.gameTime;
            accumulated = remaining;
        }

        target = board.gameTime + Math.max(0.0, value);
    }
}
