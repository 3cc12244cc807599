/*
 * Immutable pair of float coordinates, readable through public final fields or through getters.
 */
package ui.geometry;

public class Vec2 {
    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    //region Getter
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
    //endregion

    //region Fields
    public final float x;
    public final float y;
    //endregion
}
