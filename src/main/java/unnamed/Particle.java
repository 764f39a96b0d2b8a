/*
 * Mutable state of one background line particle. The no-argument constructor randomises it through
 * respawn. The five-argument constructor sets fields directly and leaves lifetime and phaseSpeed
 * at 0.
 */
package unnamed;

public final class Particle
{
	public float speed;
	public float posX;
	public float posY;
	public float scale;
	public float phase;
	public float phaseSpeed;
	public float lifetime;

	public void respawn() {
		// Speed falls in [-3,27). Example: speed 2 gives lifetime 2.7 and a start posY of -2.7, so
		// rising at 0.5 per second reaches lifetime after 10.8 s.
		this.speed = (float)Math.random() * 30.0f - 3.0f;
		this.lifetime = 0.27f * (this.speed + 8.0f);
		this.posY = -this.lifetime;
		this.posX = (float)((Math.random() - 0.5) * 1.5 * (this.speed + 8.0f));
		this.scale = (float)Math.random() * 0.025f + 0.1f;
		this.phase = (float)(Math.random() * WaveBackground.getSineTable().length);
		this.phaseSpeed = (float)(Math.random() - 0.5) * (float)WaveBackground.getSineTable().length;
	}

	public Particle(final float x, final float y, final float speed, final float scale, final float phase) {
		super();
		this.posX = x;
		this.posY = y;
		this.speed = speed;
		this.scale = scale;
		this.phase = phase;
	}

	public Particle() {
		super();
		this.respawn();
	}
}
