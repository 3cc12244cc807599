/*
 * Derives the Lottie motion mode from the device's animator duration scale, falling back to
 * standard motion when no Context is given.
 */
package g0;

import android.content.Context;

import androidx.annotation.Nullable;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

import o0.AnimationUtils2;

public class SystemReducedMotionResolver implements ReducedMotionResolver {

  @Override
  public ReducedMotionMode getReducedMotionMode(@Nullable Context context) {
    if (context == null) {
      return ReducedMotionMode.STANDARD_MOTION;
    }

    // Only a scale of exactly 0 counts as reduced; any other value, for example 0.5, still yields
    // STANDARD_MOTION.
    boolean systemAnimationsReduced =
        AnimationUtils2.getAnimatorDurationScale(context) == 0f;

    if (systemAnimationsReduced) {
      return ReducedMotionMode.REDUCED_MOTION;
    }
    return ReducedMotionMode.STANDARD_MOTION;
  }
}
