/*
 * Ties swipe-to-dismiss touches to the shared SnackbarManager: a touch that starts inside the
 * snackbar view calls pause, and lifting or cancelling the touch calls restore. The constructor
 * passes three fixed values to the supplied SwipeDismissBehavior once, and isSnackbarView tests
 * whether a view is Material's snackbar layout.
 */
package app.snackbar;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarSwipeHelper {
    public SnackbarSwipeHelper(final SwipeDismissBehavior swipeDismissBehavior) {
        swipeDismissBehavior.g(0.1f);
        swipeDismissBehavior.f(0.6f);
        swipeDismissBehavior.h(0);
    }

    public boolean isSnackbarView(final View view) {
        return view instanceof BaseTransientBottomBar.SnackbarBaseLayout;
    }

    public void handleTouch(final CoordinatorLayout parent, final View view, final MotionEvent event) {
        final int actionMasked = event.getActionMasked();
        if (actionMasked != 0) {
            // ACTION_UP or ACTION_CANCEL
            if (actionMasked != 1 && actionMasked != 3) {
                return;
            }
            // Restore runs for every up or cancel, including ones whose down happened outside the
            // view.
            SnackbarManager.getInstance().restore(null);
        }
        else {
            // ACTION_DOWN inside the view
            if (!parent.isPointInChildBounds(view, (int)event.getX(), (int)event.getY())) {
                return;
            }
            SnackbarManager.getInstance().pause(null);
        }
    }
}
