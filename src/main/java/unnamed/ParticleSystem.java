/*
 * A component that owns a list of timed line particles and advances and draws them from doRender,
 * using real elapsed time. emitTrail adds a jittered chain of GlowQuad segments between two
 * points. updateParticles removes expired particles and adds any items they return, so one
 * particle can spawn others. emitTrail caps the list at 2000 entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class ParticleSystem extends Component {
    private ArrayList particles;
    private ArrayList pendingParticles;
    private double lastTime;

    public ParticleSystem() {
        this.particles = new ArrayList();
        this.pendingParticles = new ArrayList();
    }

    /**
     * Removal does not keep list order.
     */
    public void updateParticles(final float delta) {
        for (int i = 0; i < this.particles.size(); ++i) {
            final CountdownTimer particle = (CountdownTimer)this.particles.get(i);
            if (!particle.tick(delta)) {
                // Swap-remove: move the last particle into this slot and revisit it
                final CountdownTimer last = (CountdownTimer)this.particles.remove(this.particles.size() - 1);
                if (particle != last) {
                    this.particles.set(i, last);
                    i--;
                }
                final List split = particle.getItems();
                if (split != null) {
                    // Spawned items wait in pendingParticles and are appended after the loop, so
                    // they are not ticked until the next update.
                    this.pendingParticles.addAll(split);
                }
            }
        }
        if (!this.pendingParticles.isEmpty()) {
            this.particles.addAll(this.pendingParticles);
            this.pendingParticles.clear();
        }
    }

    @Override
    public void doRender(final boolean flag, final float opacity) {
        final float effectiveAlpha = this.getScale() * opacity;
        // A skipped frame leaves lastTime unchanged, so the next drawn frame advances particles by
        // the whole gap.
        if (effectiveAlpha < 1.0E-4) {
            return;
        }
        final double time = GameScreen.getTime();
        // The first drawn frame only records the time, since lastTime starts at 0.
        if (this.lastTime != 0.0) {
            this.updateParticles((float)(time - this.lastTime));
        }
        this.lastTime = time;
        GameScreen.disableLineSmooth();
        // Every particle emits its vertices into this single GL_LINES batch.
        GL11.glBegin(GL11.GL_LINES);
        final Iterator iterator = this.particles.iterator();
        while (iterator.hasNext()) {
            ((CountdownTimer)iterator.next()).onStep(flag, effectiveAlpha);
        }
        GL11.glEnd();
    }

    public void emitTrail(final float x1, final float y1, final float x2, final float y2, final Component2 component) {
        final float length = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        // Guards the division by length below.
        if (length < 1.0E-6) {
            return;
        }
        final float dirX = (x2 - x1) / length;
        final float dirY = (y2 - y1) / length;
        // About ten segments per unit of length, plus one: a length of 0.35 gives 3 + 1 = 4.
        final int segments = (int)(length * 1.0f * 10.0f) + 1;
        float x = x2;
        float y = y2;
        final float jitter = length * 1.0f * 0.1f;
        // The offset direction is perpendicular to the trail and scaled to a tenth of its length.
        final float jitterX = jitter * dirY;
        final float jitterY = jitter * -dirX;
        for (int i = 0; i < segments; ++i) {
            final float t = (i + 1.0f) / segments;
            final float prevX = x;
            final float prevY = y;
            // Points move from (x2,y2) toward (x1,y1) as t rises to 1; the random offset scales
            // with min(t, 0.5), so it is smallest near the start and levels off from the midpoint.
            x = t * x1 + (1.0f - t) * x2 + (float)(Math.random() - 0.5) * jitterX * Math.min(t, 0.5f);
            y = t * y1 + (1.0f - t) * y2 + (float)(Math.random() - 0.5) * jitterY * Math.min(t, 0.5f);
            // The last two values fall linearly along the trail: with 4 segments they go
            // 0.004/0.04, 0.003/0.03, 0.002/0.02, 0.001/0.01.
            this.particles.add(new GlowQuad(component, prevX, prevY, x, y, dirX, dirY, 0.001f * (segments - i), 0.01f * (segments - i)));
        }
        // Trims from the front of the list once it exceeds 2000 entries.
        while (this.particles.size() > 2000) {
            this.particles.remove(0);
        }
    }

    @Override
    public boolean isDraggable() {
        return false;
    }
}
