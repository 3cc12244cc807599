package app.torvoro;

import android.animation.Animator;
import android.view.View;

public class AnimatorAttachListener implements View.OnAttachStateChangeListener {

   public final Animator animator;

   /**
    * Starts the animator just after the view is attached to the window, and correctly stops it when
    * it's detached from window.
    *
    * @param view view which will be attached to
    * @param animator animator which will be started / stopped
    */
   public static void startWhenAttached(View view, Animator animator) {
      AnimatorAttachListener listener = new AnimatorAttachListener(animator);

      // Registering before the check covers later detach and reattach events. An already attached
      // view starts the animator immediately.
      view.addOnAttachStateChangeListener(listener);

      if (view.isAttachedToWindow()) {
         listener.onViewAttachedToWindow(view);
      }
   }

   public AnimatorAttachListener(Animator animator) {
      this.animator = animator;
   }

   @Override
   public void onViewAttachedToWindow(View view) {
      animator.start();
   }

   @Override
   public void onViewDetachedFromWindow(View view) {
      // The listener stays registered after this, so reattaching the view starts the animator
      // again.
      animator.cancel();
   }
}
