/*
 * Converts between pixels and density-independent pixels using the display density.
 */
package ui.geometry;

import android.content.Context;

public abstract class Dimens {
    public static float distanceInDp(float x1, float y1, float x2, float y2, Context context) {
        return pxToDp((float) Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2))), context);
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 10.3
        // dp at density 2 gives 20.6 plus 0.5, so 21 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int pxToDp(float px, Context context) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
