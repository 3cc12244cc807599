/*
 * Declares the hooks an ad object must handle for loading, load and show errors, pause and resume,
 * and teardown; only onAdEvent is optional, since it has an empty default.
 */
package ad.renderer;

import errors.AdAdapterShowError;
import errors.AdLoadError;

public interface AdLifecycleListener {

    void load();

    void setLoadListener(AdLoadError adLoadError);

    void destroy();

    void resume();

    void pause();

    void setShowListener(AdAdapterShowError adAdapterShowError);

    default void onAdEvent() {}

    void release();
}
