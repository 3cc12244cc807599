/*
 * Single-method consumer for finished ad unit results. AdPresenter.finishShow feeds it.
 */
package app.ads;

import navidad.storage.AdUnitResult;

public interface AdResultSink {
    void accept(AdUnitResult adUnitResult);
}
