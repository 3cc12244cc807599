/*
 * Adapter that implements AdResultSink by handing every accepted result straight to the backing
 * AdUnitResultStorage through addAdResult2.
 */
package app.ads;

import navidad.storage.AdUnitResult;
import navidad.storage.AdUnitResultStorage;

public class AdResultRecorder implements AdResultSink {

    public final AdUnitResultStorage sink;

    public AdResultRecorder(AdUnitResultStorage sink) {
        this.sink = sink;
    }

    @Override
    public void accept(AdUnitResult adUnitResult) {
        this.sink.addAdResult2(adUnitResult);
    }
}
