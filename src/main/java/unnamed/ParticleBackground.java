/*
 * Renders an animated backdrop of firework-like particles. Outside overlay mode it first draws a
 * gradient quad far back, then advances and draws every active particle as line segments inside
 * one GL_LINES batch. doRender measures the time since its previous call, fills the next of 24
 * slots as time passes, and calls update before draw on each particle. Each Particle alternates
 * between a rising phase, where one streak climbs, and a burst phase, where 128 sparks spread,
 * slow and fade; once every spark has faded it launches again. Spark holds four floats, used
 * either as a position plus remaining life or as a velocity plus life rate.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class ParticleBackground extends Drawable {
   private static final float spreadFactor = 0.05F;
   private static final int particleCount = 128;
   private static final float fullAlpha = 1.0F;
   private static final float glowAlpha = 0.3F;
   private double startTime;
   private Particle[] particles;
   private static final int slotCount = 24;
   private double lastTime;

   @Override
   public void doRender(boolean overlay, float alpha) {
      // The first frame has no previous time, so particles are advanced by zero on it.
      float elapsed = 0.0F;
      double now = GameScreen.getTime();
      if (this.lastTime != 0.0D) {
         elapsed = (float)(now - this.lastTime);
      }

      this.lastTime = now;
      // A start time of -1 marks that no frame has run yet, so the slot schedule counts from the
      // first rendered frame.
      if (this.startTime == -1.0D) {
         this.startTime = now;
      }

      // A new particle slot becomes active every quarter of a time unit.
      int slot;
      // At most one slot is filled per frame, and a filled slot is never replaced, so once created
      // a particle keeps cycling for the life of this object.
      if ((slot = (int)(24.0D * (now - this.startTime) / 6.0D)) >= 0 && slot < this.particles.length && this.particles[slot] == null) {
         this.particles[slot] = new ParticleBackground.Particle(slot);
      }

      GameScreen.disableLineSmooth();
      // The gradient runs from a blue tint at the top to black at the bottom and sits at z 79,
      // behind the particles drawn around z 8.
      if (!overlay) {
         GL11.glBegin(GL11.GL_QUADS);
         GL11.glColor4f(0.1F, 0.35F, 0.5F, 1.0F);
         GL11.glVertex3f(-32.0F, 24.0F, 79.0F);
         GL11.glVertex3f(32.0F, 24.0F, 79.0F);
         GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
         GL11.glVertex3f(32.0F, -24.0F, 79.0F);
         GL11.glVertex3f(-32.0F, -24.0F, 79.0F);
         GL11.glEnd();
      }

      GL11.glPushMatrix();
      GL11.glTranslatef(0.0F, 0.0F, 8.0F);
      GL11.glBegin(GL11.GL_LINES);
      Particle[] all;
      int count = (all = this.particles).length;

      // Empty slots are skipped, and update runs before draw so each line shows the position after
      // this frame's step.
      for(int i = 0; i < count; ++i) {
         ParticleBackground.Particle particle;
         if ((particle = all[i]) != null) {
            particle.update(elapsed);
            particle.draw();
         }
      }

      GL11.glEnd();
      GL11.glPopMatrix();
   }

   public ParticleBackground() {
      this.particles = new ParticleBackground.Particle[24];
      this.startTime = -1.0D;
   }

   private static final class Particle {
      ParticleBackground.Spark[] velocities = new ParticleBackground.Spark[128];
      ParticleBackground.Spark position;
      ParticleBackground.Spark velocity;
      /**
       * True while the single streak climbs, false while its sparks spread and fade.
       */
      boolean rising;
      int index;
      ParticleBackground.Spark[] sparks = new ParticleBackground.Spark[128];

      void draw() {
         // Both branches only emit vertex pairs, relying on the GL_LINES batch that doRender opens
         // around the loop.
         if (this.rising) {
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.2F);
            GL11.glVertex3f(this.position.x, this.position.y, this.position.z);
            // The streak points along y, with a length of 5% of the vertical speed.
            GL11.glVertex3f(this.position.x, this.position.y + this.velocity.y * 0.05F, this.position.z);
         } else {
            for(int i = 0; i < 128; ++i) {
               // Alpha only starts to fade once life drops below 1: life 2 draws at 0.3, and life
               // 0.5 draws at 0.15.
               GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F * Math.min(1.0F, this.sparks[i].w));
               GL11.glVertex3f(this.sparks[i].x, this.sparks[i].y, this.sparks[i].z);
               GL11.glVertex3f(this.sparks[i].x + this.velocities[i].x * 0.05F, this.sparks[i].y + this.velocities[i].y * 0.05F, this.sparks[i].z + this.velocities[i].z * 0.05F);
            }
         }

      }

      void update(float elapsed) {
         if (this.rising) {
            this.position.x += this.velocity.x * elapsed;
            this.position.y += this.velocity.y * elapsed;
            this.position.z += this.velocity.z * elapsed;
            // Vertical speed grows by 0.3 per time unit, so the negative launch velocity decays
            // toward the burst threshold.
            this.velocity.y += 0.3F * elapsed;
            // The threshold rises with slot index. Slot 0 bursts once vertical velocity passes
            // -0.4, and slot 23 at 0.6*23/24-0.4 = 0.175. A launch at -1.3 reaches -0.4 after 3
            // time units.
            if (this.velocity.y > 0.6F * (float)this.index / 24.0F - 0.4F) {
               this.burst();
            }

         } else {
            boolean anyAlive = false;

            for(int i = 0; i < 128; ++i) {
               this.sparks[i].x += this.velocities[i].x * elapsed;
               this.sparks[i].y += this.velocities[i].y * elapsed;
               this.sparks[i].z += this.velocities[i].z * elapsed;
               this.sparks[i].w += this.velocities[i].w * elapsed;
               // Life is clamped at zero so a faded spark draws fully transparent instead of with
               // negative alpha.
               if (this.sparks[i].w >= 0.0F) {
                  anyAlive = true;
               } else {
                  this.sparks[i].w = 0.0F;
               }

               // Drag multiplies each component by (1 - elapsed), and vertical speed also gains
               // the same 0.3 acceleration as the rising streak.
               this.velocities[i].x *= 1.0F - 1.0F * elapsed;
               this.velocities[i].y += 0.3F * elapsed;
               this.velocities[i].y *= 1.0F - 1.0F * elapsed;
               this.velocities[i].z *= 1.0F - 1.0F * elapsed;
            }

            // A relaunch happens only when no spark kept a life of zero or more in this step.
            if (!anyAlive) {
               this.launch();
            }

         }
      }

      /**
       * The spark and velocity objects are allocated once here and reused by every later launch
       * and burst.
       */
      Particle(int index) {
         this.index = index;
         this.position = new ParticleBackground.Spark();
         this.velocity = new ParticleBackground.Spark();

         for(int i = 0; i < 128; ++i) {
            this.sparks[i] = new ParticleBackground.Spark();
            this.velocities[i] = new ParticleBackground.Spark();
         }

         this.launch();
      }

      void launch() {
         this.rising = true;
         // The start x and z fall in -4 to 4, and y is fixed at 3. Vertical velocity is -1.1 to
         // -1.6, and sideways drift is -0.15 to 0.15.
         this.position.x = (float)Math.random() * 8.0F - 4.0F;
         this.position.y = 3.0F;
         this.position.z = (float)Math.random() * 8.0F - 4.0F;
         this.velocity.x = (float)Math.random() * 0.3F - 0.15F;
         this.velocity.y = -1.1F - 0.5F * (float)Math.random();
         this.velocity.z = (float)Math.random() * 0.3F - 0.15F;
      }

      void burst() {
         this.rising = false;

         for(int i = 0; i < 128; ++i) {
            this.sparks[i].x = this.position.x;
            this.sparks[i].y = this.position.y;
            this.sparks[i].z = this.position.z;
            // Every spark starts with life 2 and loses 0.6 to 1.4 per unit, so it fades after
            // roughly 1.4 to 3.3 units.
            this.sparks[i].w = 2.0F;
            ParticleBackground.Spark sparkVelocity = this.velocities[i];
            sparkVelocity.x = (float)Math.random() - 0.5F;
            sparkVelocity.y = (float)Math.random() - 0.5F;
            sparkVelocity.z = (float)Math.random() - 0.5F;
            // Dividing the random offset by 1.25 times its length, times a factor of 1 to 1.2,
            // gives a speed of about 0.67 to 0.8. For example, length 0.4 and factor 1.1 give
            // divisor 0.55 and a speed of 0.4/0.55 ≈ 0.73.
            float length = 1.25F * (float)Math.sqrt((double)(sparkVelocity.x * sparkVelocity.x + sparkVelocity.y * sparkVelocity.y + sparkVelocity.z * sparkVelocity.z));
            float divisor = 1.0F + (float)Math.random() * 0.2F;
            divisor = length * divisor;
            sparkVelocity.x /= divisor;
            sparkVelocity.y /= divisor;
            sparkVelocity.z /= divisor;
            // Adding the streak's own velocity makes the whole spark cloud keep drifting the way
            // the streak was moving.
            sparkVelocity.x += this.velocity.x;
            sparkVelocity.y += this.velocity.y;
            sparkVelocity.z += this.velocity.z;
            sparkVelocity.w = -0.6F - (float)Math.random() * 0.8F;
         }

      }
   }

   private static final class Spark {
      float x;
      float y;
      float z;
      float w;
   }
}
