package app.torvoro;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** Provides animators for pulsing views */
public abstract class PulseAnimations {

   /** A complete pulse cycle takes this many milliseconds */
   private static final int PULSE_DURATION_MS = 1500;

   /**
    * Creates an animator that pulses the target between the current scale and the current scale
    * multiplied by a given factor.
    *
    * @param target view which will be animated
    * @param startDelay delay in milliseconds
    * @param scaleAmount how big the pulse should be
    * @return animator for pulsing the view
    */
   public static Animator createPulseFromView(View target, int startDelay, float scaleAmount) {
      // The scale is read once, at call time. For example, a scale of 2 with an amount of 1.1
      // pulses between 2 and 2.2.
      float currentScaleX = target.getScaleX();
      float currentScaleY = target.getScaleY();

      return createPulseAnimator(
         target,
         startDelay,
         currentScaleX,
         currentScaleX * scaleAmount,
         currentScaleY,
         currentScaleY * scaleAmount
      );
   }

   /**
    * Creates an animator that pulses the target's scale repeatedly between values of
    * {@code scaleX/scaleY} and {@code scaleBigX/scaleBigY}, back to scale.
    *
    * @param target view which will be animated
    * @param startDelay delay in milliseconds
    * @param scaleX initial scale for X axis
    * @param scaleBigX maximum scale for X axis
    * @param scaleY initial scale for Y axis
    * @param scaleBigY maximum scale for Y axis
    * @return animator for pulsing the view
    */
   public static Animator createPulseAnimator(View target, int startDelay,
                                              float scaleX, float scaleBigX,
                                              float scaleY, float scaleBigY)
   {
      AnimatorSet set = new AnimatorSet();

      // With three keyframes, each 1500 ms cycle grows and then returns to the start value, so the
      // repeats join without a jump.
      ObjectAnimator anim1 = ObjectAnimator.ofFloat(
         target,
         "scaleX",
         scaleX,
         scaleBigX,
         scaleX
      );

      // INFINITE repeats mean the set never finishes on its own. It must be cancelled, for example
      // by AnimatorAttachListener.
      anim1.setRepeatCount(ValueAnimator.INFINITE);
      anim1.setDuration(PULSE_DURATION_MS);

      ObjectAnimator anim2 = ObjectAnimator.ofFloat(
         target,
         "scaleY",
         scaleY,
         scaleBigY,
         scaleY
      );

      anim2.setRepeatCount(ValueAnimator.INFINITE);
      anim2.setDuration(PULSE_DURATION_MS);

      set.playTogether(anim1, anim2);
      // The delay applies once, before the set starts, and not between cycles.
      set.setStartDelay(startDelay);

      return set;
   }
}
