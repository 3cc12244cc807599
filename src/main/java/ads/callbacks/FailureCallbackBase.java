/*
 * Adapts onFailure to handleFailure by casting each Failure to CallbackFailure; subclasses
 * override handleFailure, which does nothing by default.
 */
package ads.callbacks;

import errors.CallbackFailure;
import errors.Failure;

public abstract class FailureCallbackBase implements FailureCallback {
    @Override
    public void onFailure(Failure error) {
        handleFailure((CallbackFailure)error);
    }

    public void handleFailure(CallbackFailure error) {
    }
}
