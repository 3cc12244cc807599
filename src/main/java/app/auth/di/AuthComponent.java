/*
 * Component that builds a GameCenterAuthenticatedProxy from an Activity and a Context.
 */
package app.auth.di;

import android.app.Activity;
import android.content.Context;

import gamecenter.GameCenterAuthenticatedProxy;

public interface AuthComponent {

    interface Factory {

        AuthComponent create(Activity activity, Context context);
    }

    GameCenterAuthenticatedProxy getFeatureTracker();
}
