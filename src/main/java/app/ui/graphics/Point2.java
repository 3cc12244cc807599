/*
 * Immutable pair of float coordinates whose public final fields the getters return unchanged.
 */
package app.ui.graphics;

public class Point2 {

    public final float x;
    public final float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
