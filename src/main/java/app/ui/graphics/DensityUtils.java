/*
 * Converts between density-independent pixels and pixels using the display density of the
 * context's resources, rounding to the nearest int, and measures point distances in dp.
 */
package app.ui.graphics;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds half up for non-negative values: for example, 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px, Context context) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float distanceInDp(float x1, float y1, float x2, float y2, Context context) {
        return pxToDp((float) Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2))), context);
    }
}
