/*
 * Declares four consent UI callbacks, each marked @MainThread, so callers must invoke them on the
 * main thread.
 */
package compliance.consent

import androidx.annotation.MainThread
import com.ixtenix.compliance.api.data.Preference

/**
 * Callback interface for consent UI events.
 */
public interface ConsentCallback {

    @MainThread
    public fun onConsentDialogShown()

    @MainThread
    public fun onConsentDialogDismissed()

    @MainThread
    public fun onPreferencesUpdated(preferences: List<Preference>)

    @MainThread
    public fun onConsentError()
}
