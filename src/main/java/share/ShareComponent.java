/*
 * Exposes a Share instance; components are created from a parent FelisComponent2 and an Activity.
 */
package share;

import android.app.Activity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.share.Share;

public interface ShareComponent {

    Share getShare();

    interface ShareComponentBuilder {

        ShareComponent create(final FelisComponent2 context, final Activity activity);
    }
}
