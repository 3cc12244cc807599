/*
 * Process-wide manager that receives messages on a Handler bound to the main looper and runs
 * timeout, pause and restore handling under one lock. A message whose what is 0 is routed to
 * onTimeout, which passes its record to dismissCallback with reason 2; other messages are left
 * unhandled. The swipe helper reaches it through getInstance.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import coil3.y_2;

public class SnackbarManager {
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    public static SnackbarManager instance;
    public final Handler handler;
    /**
     * A single monitor shared by onTimeout, pause and restore, so these run one at a time.
     */
    public final Object lock;

    public SnackbarManager() {
        this.lock = new Object();
        // Binding to the main looper makes messages run on the main thread, whichever thread sends
        // them.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Returning false for other codes lets the Handler fall back to its own
                // handleMessage.
                if (message.what != 0) {
                    return false;
                }
                y_2.a(message.obj);
                // onTimeout receives null here rather than the message's object.
                onTimeout(null);
                return true;
            }
        });
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public final boolean isCurrent(Client client) {
        return false;
    }

    public final boolean dismissCallback(SnackbarRecord record, int reason) {
        throw null;
    }

    public void onTimeout(SnackbarRecord record) {
        synchronized (lock) {
            dismissCallback(record, 2);
        }

    }

    public void pause(Client client) {
        synchronized (lock) {
            if (isCurrent(client)) {
                throw null;
            }
        }

    }

    public void restore(Client client) {
        synchronized (lock) {
            if (isCurrent(client)) {
                throw null;
            }
        }

    }

    public  interface Client {

    }

    public abstract static class SnackbarRecord {

    }

}
