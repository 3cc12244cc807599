package app.callback;

/**
 * Progress of one background load: started, finished with a result, failed or cancelled.
 */
public interface Callback2<T> {
    void onStart();

    void onSuccess(T result);

    void onError(Exception e);

    void onCancel();
}
