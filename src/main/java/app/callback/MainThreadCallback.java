/*
 * Each event is posted to the handler rather than run directly, so the caller returns at once and
 * the delegate runs later on the handler's thread, in posting order.
 */
package app.callback;

import android.os.Handler;

import java.util.Objects;

/**
 * A {@link Callback2} that posts every call of its delegate callback to a {@link Handler}.
 *
 */
public class MainThreadCallback implements Callback2 {

    public final Callback2 delegate;

    public final Handler handler;



    public MainThreadCallback(Callback2 delegate) {
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // be called on a thread that has one.
        this(delegate, new Handler());
    }

    public MainThreadCallback(Callback2 delegate, Handler handler) {
        this.delegate = Objects.requireNonNull(delegate, "feedback must not be null");
        this.handler = Objects.requireNonNull(handler, "handler must not be null");
    }
    @Override
    public void onSuccess(Object result) {
        handler.post(() -> delegate.onSuccess(result));
    }

    @Override
    public void onError(Exception error) {
        handler.post(() -> delegate.onError(error));
    }

    @Override
    public void onCancel() {
        handler.post(delegate::onCancel);
    }

    @Override
    public void onStart() {
        handler.post(delegate::onStart);
    }
}
