/*
 * Loader that also accepts Android intents and reports a name.
 */
package app.screen;

import android.content.Intent;

import app.loader.Loader;

public interface IntentHandler extends Loader {
    void handleIntent(Intent intent);

    String getName();
}
