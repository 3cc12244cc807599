/*
 * Picks Lottie's motion mode from the system animation scale.
 */
package app.motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

import animation.AnimationScaleHelper;

public class ReducedMotionPolicy implements MotionPolicy {
    // Animations switched off system-wide (scale 0) mean reduced motion
    @Override
    public ReducedMotionMode getMotionMode(Context context) {
        // A null context skips the scale lookup and yields standard motion, as does any non-zero
        // scale.
        return context != null && AnimationScaleHelper.getAnimationScale(context) == 0.0f ? ReducedMotionMode.REDUCED_MOTION : ReducedMotionMode.STANDARD_MOTION;
    }
}
