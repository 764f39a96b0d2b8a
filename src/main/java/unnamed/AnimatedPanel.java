/*
 * A centered panel that fades in and out. Each init call moves alpha by velocity toward 0 or 1,
 * renderBackground turns alpha into a depth offset, and isFinished reports a fade-out or full
 * transparency. Subclasses fill in content through onActivate, which activate runs before layout,
 * the active flag, update and layout propagation. One armed child at a time is tracked through
 * setChild, which disarms the previous child before it arms the new one.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public abstract class AnimatedPanel extends ContainerNode {

    public Component child;
    public float alpha, velocity;
    public boolean active;

    /**
     * Size is 16 by one block, offset by half of each so the panel is centered on its origin; the
     * panel starts fully visible and still.
     */
    public AnimatedPanel() {
        super(new SplitLayout());
        super.setSize(16.0f, GameScreen.blockSize);
        super.setPosition(-8.0f, -0.5f * GameScreen.blockSize);
        this.alpha = 1.0f;
        this.velocity = 0;
    }

    @Override
    public AnimatedPanel getOwner() {
        return this;
    }

    public abstract void onActivate();

    public float getInset() {
        return 0.0f;
    }

    public float getSpeed() {
        return 0;
    }

    public boolean isActive() {
        return true;
    }

    /**
     * Order matters: the subclass fills in content first, layout runs on it, and only then is the
     * panel marked active before updating and notifying layout.
     */
    public final void activate() {
        this.onActivate();
        this.layoutAll();
        this.active = true;
        this.updateAll();
        this.propagateOnLayout();
    }

    @Override
    public void init() {
        super.init();
        if (this.velocity == 0.0f) {
            return;
        }
        // Example: velocity -2 and timeStep 0.1 take alpha from 1 to 0.8; crossing either bound
        // clamps alpha and stops the fade.
        this.alpha += this.velocity * TaskScheduler.timeStep;
        if (this.alpha > 1.0f) {
            this.alpha = 1.0f;
            this.velocity = 0;
        }
        if (this.alpha < 0.0f) {
            this.alpha = 0.0f;
            this.velocity = 0;
        }
    }

    public void renderBackground() {
        // While fading out, depth runs from 20 at alpha 1 to 22 at alpha 0; otherwise it runs from
        // 18 at alpha 0 to 20 at alpha 1, so both paths meet at 20 when the panel is fully shown.
        if (this.velocity < 0.0f) {
            GL11.glTranslatef(0.0f, 0.0f, 22.0f - this.alpha * this.alpha *2.0f);
        }
        else {
            GL11.glTranslatef(0.0f, 0.0f, 20.0f - (1.0f - this.alpha) * (1.0f - this.alpha) *2.0f);
        }
    }

    public boolean isInteractive() {
        return false;
    }

    public Component getChild() {
        return this.child;
    }

    public void setChild(Component child) {
        if (this.child == child) {
            return;
        }
        // The old child is always disarmed first, so passing a disabled component leaves no child
        // at all.
        if (this.child != null) {
            this.child.armed = false;
            this.child.fireHandlers();
            this.child = null;
        }
        if (child == null || child.isEnabled()) {
            this.child = child;
            if (this.child != null) {
                this.child.armed = true;
                this.child.fireChange();
            }
            return;
        }
    }

    public void onChildAdded(final Component component, final int index) {
    }

    public boolean canAcceptAt(Component component, int index, char ch) {
        return false;
    }

    public boolean canAccept(final Component component, final int index) {
        return false;
    }

    public void onClick() {
        MusicPlayer.playEffect(SoundKey.SOUND_13, 1.0f);
    }

    /**
     * A panel that has begun fading out counts as finished at once, before alpha reaches zero.
     */
    public boolean isFinished() {
        return this.velocity < 0.0f || this.alpha == 0.0f;
    }
}
