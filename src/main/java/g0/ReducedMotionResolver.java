/*
 * Strategy for choosing a Lottie reduced-motion mode from an optional Android Context.
 */
package g0;

import android.content.Context;

import androidx.annotation.Nullable;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

public interface ReducedMotionResolver {
    ReducedMotionMode getReducedMotionMode(@Nullable Context context);
}
