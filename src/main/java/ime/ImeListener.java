/*
 * Callback for text input state changes, with a dismissed flag, and for inset changes.
 */
package ime;

import androidx.core.graphics.Insets;

import com.google.androidgamesdk.gametextinput.State;

public interface ImeListener {
    void onStateChanged(State newState, boolean dismissed);
    void onInsetsChanged(Insets insets);
}
