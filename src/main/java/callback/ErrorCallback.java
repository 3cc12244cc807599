/*
 * onFailure casts each Failure to SpecificFailure and forwards it to handleFailure, a no-op unless
 * overridden.
 */
package callback;

import callback.failures.Failure;
import callback.failures.SpecificFailure;

public abstract class ErrorCallback implements FailureCallback {

    @Override
    public void onFailure(Failure failure) {
        handleFailure((SpecificFailure) failure);
    }

    public void handleFailure(SpecificFailure failure){}
}
