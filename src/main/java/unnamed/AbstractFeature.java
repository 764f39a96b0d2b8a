/*
 * Base panel that is interactive, moves at speed 0.95 with inset 1.0, plays a sound effect when
 * clicked, and installs a SizeLayout as its listener.
 */
package unnamed;

public abstract class AbstractFeature extends AnimatedPanel {
    @Override
    public float getSpeed() {
        return 0.95f;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void onClick() {
        MusicPlayer.playEffect(SoundKey.SOUND_14, 1.0f);
    }

    @Override
    public float getInset() {
        return 1.0f;
    }

    public AbstractFeature() {
        super.setListener(new SizeLayout());
    }
}
