/*
 * Runs the cooldown between reward claims and sends its state to one UI listener and to the
 * IxbeNiaListener callback. setConfig starts or stops everything: startTimers compares the stored
 * last-claim time with the interval, then either marks the reward granted or starts a one-shot
 * RewardCountdown for the rest of the interval. A one-second TickCountdown runs beside it while a
 * listener is attached. setCallback must come before any call that changes the granted state,
 * because setGrantedState calls the callback.
 */
package app.evvenia;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.quatatix.GcRewardEvent;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.IxbeNiaApi;
import com.ixtenix.felis.ixbenia.IxbeNiaCallback;
import com.ixtenix.felis.ixbenia.data.GWReward;

import ixbenia.IxbeNiaUtils;

public class RewardTimerController {
    public final Context context;
    @Nullable
    public TickCountdown tickTimer;
    @Nullable
    public RewardCountdown rewardTimer;
    @Nullable
    public IxbeNiaConfig config;
    public long remainingTime;
    public long startTime;
    public long totalDuration;
    /**
     * Null until the first setGrantedState, so that first call always reaches callback.setVisible;
     * isRewardGranted treats null as false.
     */
    public Boolean rewardGranted = null;
    public boolean active;
    @Nullable
    public IxbeNiaCallback listener;
    public IxbeNiaApi.IxbeNiaListener callback;

    public RewardTimerController(Context context) {
        this.context = context;
    }

    public boolean isRewardGranted() {
        return rewardGranted != null && rewardGranted;
    }

    public boolean isActive() {
        return active;
    }

    // Fires once when the cooldown ends.
    public class RewardCountdown extends CountDownTimer {
        public RewardCountdown(long millisInFuture) {
            super(millisInFuture, Integer.MAX_VALUE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // When the cooldown ends, the reward becomes available, the remaining time is zeroed
            // and the listener sees the granted state.
            setGrantedState(true);
            remainingTime = 0;
            notifyListener();
        }
    }

    // Updates the remaining time every second while a listener is attached.
    public class TickCountdown extends CountDownTimer {
        public TickCountdown(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingTime = millisUntilFinished;
            notifyListener();
        }

        @Override
        public void onFinish() {
        }
    }

    public final void cancelRewardTimer() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    public final void startRewardTimer() {
        rewardTimer = new RewardCountdown(remainingTime);
        rewardTimer.start();
    }

    public final void startTimers(int intervalMs) {
        // Compared with wall-clock time because claim stores a System.currentTimeMillis timestamp
        // under this key.
        long lastReward = IxbeNiaUtils.getPrefLong(context, "rewardIcon");
        long timeSinceLastReward = System.currentTimeMillis() - lastReward;

        cancelRewardTimer();
        cancelTickTimer();

        if (timeSinceLastReward < intervalMs) {
            startTime = SystemClock.elapsedRealtime();
            // Example: an interval of 7,200,000 ms with the last claim 1,800,000 ms ago sets
            // remainingTime and totalDuration to 5,400,000 ms.
            remainingTime = intervalMs - timeSinceLastReward;
            totalDuration = remainingTime;
            setGrantedState(false);
            notifyListener();
            startRewardTimer();
            // With no listener there is nothing to refresh; setListener starts the tick timer when
            // a listener arrives.
            if (listener != null) {
                startTickTimer(remainingTime);
            }
        } else {
            setGrantedState(true);
            remainingTime = 0;
            notifyListener();
        }
    }

    public final void cancelTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    public final void startTickTimer(long startTime) {
        tickTimer = new TickCountdown(startTime);
        tickTimer.start();
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onUpdate(isRewardGranted(), remainingTime);
        }
    }

    public void setConfig(IxbeNiaConfig config) {
        this.config = config;
        if (config != null && config.getRewardEnabled()) {
            active = true;
            // getRewardInterval is in hours, so 2 becomes 7,200,000 ms.
            startTimers(config.getRewardInterval() * 3600 * 1000);
        } else {
            active = false;
            cancelRewardTimer();
            cancelTickTimer();
        }
    }

    public void claim() {
        // Storing the current time makes the following setConfig restart a full-length cooldown,
        // because timeSinceLastReward is then close to zero.
        IxbeNiaUtils.setPrefLong(context, "rewardIcon", System.currentTimeMillis());
        setConfig(config);

        // Needs a non-null config and a callback that has been set; config supplies the reward
        // amount for both the GWReward and the analytics event.
        callback.applyConfig(createReward().toJson());
        FelisComponentHolder.INSTANCE.getAnalytics().track(new GcRewardEvent(config.getRewardAmount()));
    }

    public final GWReward createReward() {
        return new GWReward(config.getRewardAmount(), config.getRewardAmount(), "reward", "reward", "reward", "", "gc");
    }


    public void attach(@NonNull View view, @NonNull IxbeNiaCallback callback) {
        IxbeNiaAttachListener.attachTo(view, this, callback);
    }

    public final void setGrantedState(boolean granted) {
        // The callback hears only real changes, plus the first call while rewardGranted is still
        // null.
        if (rewardGranted == null || rewardGranted != granted) {
            rewardGranted = granted;
            callback.setVisible(granted);
        }
    }

    public void setCallback(IxbeNiaApi.IxbeNiaListener callback) {
        this.callback = callback;
    }

    public void setListener(@Nullable IxbeNiaCallback listener) {
        // Drops any earlier tick timer when one listener replaces another or the listener is
        // cleared, so that ticks do not stack.
        if (this.listener != null || listener == null)
        {
            cancelTickTimer();
        }
        this.listener = listener;
        if (listener != null && active && !rewardGranted) {
            // Example: a totalDuration of 60,000 ms with 15,000 ms elapsed since startTime
            // restarts the ticks from 45,000 ms.
            long timeElapsed = SystemClock.elapsedRealtime() - startTime;
            long remaining = totalDuration - timeElapsed;
            startTickTimer(remaining);
        }
        // The new listener gets the current state at once instead of waiting for the next tick.
        notifyListener();
    }
}
