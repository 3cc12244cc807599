/*
 * Sets a callback as a RewardTimerController's listener while a view is attached to its window,
 * and sets the listener back to null when the view detaches.
 */
package app.evvenia;

import android.view.View;

import com.ixtenix.felis.ixbenia.IxbeNiaCallback;

public class IxbeNiaAttachListener implements View.OnAttachStateChangeListener {
    public final IxbeNiaCallback listener;
    public final RewardTimerController owner;

    public IxbeNiaAttachListener(RewardTimerController owner, IxbeNiaCallback listener) {
        this.listener = listener;
        this.owner = owner;
    }

    public static void attachTo(View view, RewardTimerController owner, IxbeNiaCallback listener) {
        IxbeNiaAttachListener attachListener = new IxbeNiaAttachListener(owner, listener);
        view.addOnAttachStateChangeListener(attachListener);
        // A view that is already attached gets no attach event for a newly added listener, so the
        // attach step is run directly here.
        if (view.isAttachedToWindow()) {
            attachListener.onViewAttachedToWindow(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        owner.setListener(listener);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        owner.setListener(null);
    }
}
