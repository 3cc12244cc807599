/*
 * Holds an EditorInfo together with a restarting flag; both fields are public and mutable.
 */
package ime;

import android.view.inputmethod.EditorInfo;

public final class EditorState {
    public EditorInfo editorInfo;
    public boolean restarting;

    public EditorState(EditorInfo editorInfo_, boolean restarting_) {
        editorInfo = editorInfo_;
        restarting = restarting_;
    }
}
