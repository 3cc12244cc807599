/*
 * Static drawable helpers: one sets a ripple radius, the other turns a tint list and mode into a
 * color filter for the drawable's current state.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public abstract class DrawableUtils {

  public static void setRippleRadius(final RippleDrawable drawable, final int radius) {
    drawable.setRadius(radius);
  }

  public static PorterDuffColorFilter createTintFilter(final Drawable drawable,
                                                       final ColorStateList tint,
                                                       final PorterDuff.Mode tintMode) {
    // No filter is built unless both tint and mode are given; callers get null and must treat it
    // as no tint.
    if (tint == null || tintMode == null) {
      return null;
    }

    // Picks the tint for the drawable's current state set and falls back to transparent when no
    // entry matches. For example, a list holding only a pressed color gives transparent for an
    // unpressed drawable.
    final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
    return new PorterDuffColorFilter(color, tintMode);
  }
}
