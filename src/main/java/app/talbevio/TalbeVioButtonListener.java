/*
 * Receives a button handler from the preparer once its load has succeeded, failed or been
 * cancelled.
 */
package app.talbevio;

public interface TalbeVioButtonListener {

  void onReady(TalbeVioButtonHandler handler);
}
