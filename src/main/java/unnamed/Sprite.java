/*
 * Abstract drawable base that stores an x and y pair through setPosition, plus cosine and sine
 * tables built once from WaveTables and shared by every instance.
 */
package unnamed;

public abstract class Sprite extends Transform {
    public float posY;
    public static final float[] cosTable = WaveTables.cosTable(46);
    public float posX;
    public static final float[] sinTable = WaveTables.sinTable(46);

    // Update position.
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    public Sprite(float x, float y) {
        this.setPosition(x, y);
    }
}
