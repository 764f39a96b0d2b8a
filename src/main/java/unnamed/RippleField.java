/*
 * Animates a wireframe grid of 75 rows by 71 columns whose heights are raised by expanding
 * circular ripples. init advances the simulation by one TaskScheduler.timeStep: it decays the
 * scroll velocities, wraps the sub-cell offsets while shifting ripple centres by whole cells, ages
 * and removes ripples, and spawns new ones. doRender draws a gradient backdrop and the grid as
 * line strips, and recomputes heights only in the unflipped pass. Each ripple is a Pair of
 * int[]{column, row} and float[]{age, amplitude}.
 */
package unnamed;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class RippleField
    extends Drawable {
  public float pulse;
  private float scrollPos;
  public float speed;
  private static final float WAVE_SCALE;
  private static final float SPEED_FACTOR = 0.2F;
  /**
   * 5000 samples of the ripple profile, indexed by waveform times 1000 for waveform values 0 to 5.
   */
  private static float[] falloff;
  /**
   * distanceTable[dx][dz] is the grid distance times WAVE_SCALE; both tables are static but
   * refilled by every constructor.
   */
  private static float[][] distanceTable;
  /**
   * One x,y,z triple per column for each row: x and z are fixed at setup, and y is rewritten each
   * update.
   */
  private float[][] vertices;
  /**
   * How many columns are skipped at each end of a row.
   */
  private int[] rowBounds;
  private ArrayList ripples;
  private ShortBuffer[] indexBuffers;
  private FloatBuffer vertexBuffer;
  private float offsetY;
  public int frame;
  public int spawnTimer;
  private static final int FALLOFF_SCALE = 1000;
  private static final int ROWS = 75;
  private static final int COLUMNS = 71;

  static {
    WAVE_SCALE = 0.12F;

    distanceTable = new float[71 * 8][ROWS * 32];

    falloff = new float[5000];
  }

  public RippleField() {
    this.ripples = new ArrayList();

    this.vertices = new float[ROWS][COLUMNS * 3];

    this.rowBounds = new int[ROWS];
    this.spawnTimer = 0;
    this.frame = 0;

    int i;
    int j;
    for (i = 0; i < distanceTable[0].length; i++) {
      for (j = 0; j < distanceTable.length; j++) {
        distanceTable[j][i] = (float) Math.sqrt((j * j + (i * i))) * WAVE_SCALE;
      }
    }

    for (i = 0; i < 5000; i++) {
      // For example, i = 500 gives (cos π - 1) / 2^4 = -0.125. The divisor halves every 1000
      // samples, so at i = 4500 the trough reaches -2.
      falloff[i] = (float) (Math.cos(i / 1000.0F * 2.0D * Math.PI) - 1.0D) / (1 << (int) (5.0D - i / 1000.0F));
    }

    this.ripples.add(new Pair(new int[] {29, 10}, new float[] {-20.999998F, 0.5F}));
    this.speed = -20.0F;

    this.vertexBuffer = BufferUtils.createFloatBuffer(COLUMNS * 3 * ROWS);
    this.indexBuffers = new ShortBuffer[(ROWS - 1) * 2];
    GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
    for (i = 0; i < ROWS - 1; i++) {
      // rows further back are narrower
      this.rowBounds[i] = GeneralUtils.clampInt((int) ((float) (ROWS - i) / ROWS * COLUMNS * 0.425F) - 1, 0, COLUMNS / 2 - 1);
      // Row 0 gives (70 - 58) / 2 = 6 triples, that is 18 indices.
      int records = (COLUMNS - 1 - this.rowBounds[i] - this.rowBounds[i]) / 2;
      this.indexBuffers[i * 2] = BufferUtils.createShortBuffer(records * 3);
      this.indexBuffers[i * 2].clear();
      j = this.rowBounds[i];
      while (j < COLUMNS - 1 - this.rowBounds[i]) {
        // Zigzags row i column j, row i+1 column j+1, row i column j+2. The second buffer uses the
        // opposite pattern, so the two strips cross-hatch.
        this.indexBuffers[i * 2].put((short) (j + i * COLUMNS));
        this.indexBuffers[i * 2].put((short) (j + i * COLUMNS + 1 + COLUMNS));
        this.indexBuffers[i * 2].put((short) (j + i * COLUMNS + 2));
        j += 2;
      }
      this.indexBuffers[i * 2].flip();

      this.indexBuffers[i * 2 + 1] = BufferUtils.createShortBuffer(records * 3);
      this.indexBuffers[i * 2 + 1].clear();
      j = this.rowBounds[i];
      while (j < COLUMNS - 1 - this.rowBounds[i]) {
        this.indexBuffers[i * 2 + 1].put((short) (j + i * COLUMNS + COLUMNS));
        this.indexBuffers[i * 2 + 1].put((short) (j + i * COLUMNS + 1));
        this.indexBuffers[i * 2 + 1].put((short) (j + i * COLUMNS + 2 + COLUMNS));
        j += 2;
      }
      this.indexBuffers[i * 2 + 1].flip();
    }
    for (i = 0; i < 75; i++) {
      for (j = 0; j < COLUMNS; j++) {
        this.vertices[i][j * 3 + 0] = j;
        this.vertices[i][j * 3 + 2] = i;
      }
    }
  }

  @Override
  public void onChange(int strength) {
    // Each unit of strength adds 5 to the scroll velocity.
    this.pulse += (strength * 5);
  }

  @Override
  public void init() {
    // Decays pulse toward 0; with timeStep 0.05 this is pulse × 0.9 per call.
    this.pulse = (1.0F - TaskScheduler.timeStep * 2.0F) * this.pulse + TaskScheduler.timeStep * 2.0F * 0.0F;
    this.scrollPos += this.pulse * TaskScheduler.timeStep;

    // When the offset wraps, the grid jumps one cell, so ripple columns move one the other way to
    // stay in place.
    if (this.scrollPos > 1.0F) {
      this.scrollPos -= 1.0F;
      for (Iterator iter = ripples.iterator(); iter.hasNext(); ) {
        Pair ripple = (Pair) iter.next();
        ((int[]) ripple.first)[0]--;
      }
    }
    if (this.scrollPos < 0.0F) {
      this.scrollPos += 1.0F;
      for (Iterator iter = this.ripples.iterator(); iter.hasNext(); ) {
        Pair ripple = (Pair) iter.next();
        ((int[]) ripple.first)[0]++;
      }
    }
    // Eases speed toward 0.8; from -20 with timeStep 0.05 it becomes 0.8 × -20 + 0.2 × 0.8 =
    // -15.84.
    this.speed = (1.0F - TaskScheduler.timeStep * 4.0F) * this.speed + TaskScheduler.timeStep * 4.0F * 0.8F;
    this.offsetY += this.speed * TaskScheduler.timeStep;

    if (this.offsetY > 1.0F) {
      this.offsetY -= 1.0F;
      for (Iterator iter = ripples.iterator(); iter.hasNext(); ) {
        Pair ripple = (Pair) iter.next();
        ((int[]) ripple.first)[1]--;
      }
    }
    if (this.offsetY < 0.0F) {
      this.offsetY += 1.0F;
      for (Iterator iter = ripples.iterator(); iter.hasNext(); ) {
        Pair ripple = (Pair) iter.next();
        ((int[]) ripple.first)[1]++;
      }
    }
    // Age grows 2 per time unit, and a ripple is dropped once its age passes 87.6.
    for (Iterator iter = ripples.iterator(); iter.hasNext(); ) {
      Pair ripple = (Pair) iter.next();
      ((float[]) ripple.second)[0] += TaskScheduler.timeStep * 2.0F;
      if (((float[]) ripple.second)[0] * 0.2F > 17.52F) {
        iter.remove();
      }
    }
    // After the first spawn, a ripple is added every 512 calls at a random cell, with age -25 and
    // amplitude 0.25.
    if (this.spawnTimer == 512) {
      this.ripples.add(new Pair(new int[] {(int) (Math.random() * COLUMNS), (int) (Math.random() * ROWS)}, new float[] {-25.0F, 0.25F}));

      this.spawnTimer = 0;
    }
    this.spawnTimer++;
  }

  @Override
  public void doRender(boolean flipped, float partialTick) {
    if (!flipped) {
      GL11.glBegin(GL11.GL_QUADS);
      GL11.glColor4f(0.1F, 0.35F, 0.5F, 1.0F);
      GL11.glVertex3f(-32.0F, 24.0F, 79.0F);
      GL11.glVertex3f(32.0F, 24.0F, 79.0F);
      GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
      GL11.glVertex3f(32.0F, -24.0F, 79.0F);
      GL11.glVertex3f(-32.0F, -24.0F, 79.0F);
      GL11.glEnd();
    }
    GameScreen.disableLineSmooth();
    GL11.glPushMatrix();
    GL11.glRotatef(12.0F, 1.0F, 0.0F, 0.0F);
    // -35.5 centres the 71 columns, and the offsets add the sub-cell scroll.
    GL11.glTranslatef(-35.5F - this.scrollPos, 5.0F, 8.0F - this.offsetY);
    // The flipped pass reuses the buffer filled by the last unflipped pass.
    if (!flipped) {
      updateVertices();
    }
    GL11.glVertexPointer(3, 0, this.vertexBuffer);
    for (int i = 0; i < ROWS - 1; i++) {
      // fade rows out with distance
      GL11.glColor4f(1.0F, 1.0F, 1.0F, (1.0F - (i - this.offsetY) / ROWS) * 0.1F);
      GL11.glDrawElements(GL11.GL_LINE_STRIP, this.indexBuffers[i * 2]);
      GL11.glDrawElements(GL11.GL_LINE_STRIP, this.indexBuffers[i * 2 + 1]);
    }
    GL11.glPopMatrix();
  }

  @Override
  public void onClose() {
    // Throws speed back by 6; init then eases it toward 0.8 again.
    this.speed -= 6.0F;
  }

  private void updateVertices() {
    this.frame = this.frame + 1 & 0x1;
    // reset the heights of the visible vertices
    for (int i = 0; i < ROWS; i++) {
      // k starts at the y component of the first visible vertex and steps one vertex at a time.
      for (int k = 3 * this.rowBounds[i] + 0 + 1; k < 3 * (COLUMNS - this.rowBounds[i]); k += 3) {
        this.vertices[i][k] = 0.0F;
      }
    }
    for (Iterator iter = this.ripples.iterator(); iter.hasNext(); ) {
      Pair ripple = (Pair) iter.next();
      // Amplitude 0.5 gives 0.5 × (1 - 0.5/730) ≈ 0.4997.
      float bleed = 1.0F - ((float[]) ripple.second)[1] / 730.0F;
      float damping = ((float[]) ripple.second)[1] * bleed;
      for (int j = 0; j < ROWS; j++) {
        int vertical = Math.abs(j - ((int[]) ripple.first)[1]);
        float time = ((float[]) ripple.second)[0] * SPEED_FACTOR;
        for (int horizontal = this.rowBounds[j]; horizontal < COLUMNS - this.rowBounds[j]; horizontal++) {
          float distance = distanceTable[Math.abs(horizontal - ((int[]) ripple.first)[0])][vertical];

          float waveform = distance - time;
          // Only vertices inside the ring where waveform lies between 0 and 5 are raised, keeping
          // the falloff index within 0 to 4999.
          if (waveform > 0.0F && waveform < 5.0F) {
            this.vertices[j][horizontal * 3 + 1] += falloff[(int) (waveform * FALLOFF_SCALE)] * damping;
          }
        }
      }
    }
    // Rows are packed in order, so the vertex index is row × 71 + column, matching the index
    // buffers.
    this.vertexBuffer.clear();
    for (int j = 0; j < ROWS; j++) {
      this.vertexBuffer.put(this.vertices[j]);
    }
    this.vertexBuffer.flip();
  }
}
