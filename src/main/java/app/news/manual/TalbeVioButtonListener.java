/*
 * Callback that receives a button handler when a preparation attempt ends, whatever the outcome.
 */
package app.news.manual;

public interface TalbeVioButtonListener {
    void onButtonPrepared(TalbeVioButtonHandler handler);
}
