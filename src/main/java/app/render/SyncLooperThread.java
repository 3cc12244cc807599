/*
 * Looper thread whose start blocks until run has created handler, so callers can post to handler
 * as soon as start returns.
 */
package app.render;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class SyncLooperThread extends Thread {
    public Handler handler;
    public ReentrantLock lock = new ReentrantLock();
    public Condition ready = lock.newCondition();

    @Override
    public void run() {
        lock.lock();
        Looper.prepare();
        handler = new Handler();
        // Извещаем внешний код, что всё готово к post()
        ready.signal();
        lock.unlock();

        Looper.loop();
    }

    @Override
    public void start() {
        // Holding the lock across super.start keeps run from signalling before await is reached;
        // run waits on lock until await releases it.
        lock.lock();
        super.start();
        // Ждём, пока поток создаст Handler
        try {
            ready.await();
        } catch (InterruptedException e) {
            // On interrupt, await reacquires the lock before throwing, so the unlock below stays
            // balanced, but handler may not be set yet when start returns.
            e.printStackTrace();
        }
        lock.unlock();
    }
}
