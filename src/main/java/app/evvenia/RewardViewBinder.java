/*
 * Shows the reward state from a RewardTimerController in an icon, an amount text, a timer text and
 * a container view. While the reward is not granted, onUpdate refreshes the timer text on every
 * call. It swaps the icon and the visibility of the views only when the granted state differs from
 * the last one seen.
 */
package app.evvenia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.IxbeNiaCallback;
import com.ixtenix.felis.ixbenia.R;

import java.util.Locale;

public class RewardViewBinder implements IxbeNiaCallback {
    public IxbeNiaConfig config;
    public final TextView rewardText;
    public final TextView timerText;
    public final ImageView iconView;
    public final View rewardContainer;
    public Boolean lastState;

    public RewardViewBinder(IxbeNiaConfig config, TextView reward, TextView timer, ImageView iconView, View rewardContainer) {
        this.config = config;
        this.rewardText = reward;
        this.timerText = timer;
        this.iconView = iconView;
        this.rewardContainer = rewardContainer;
    }

    @Override
    public void onUpdate(boolean isGranted, long remainingTime) {
        if (!isGranted) {
            timerText.setText(formatTime(remainingTime));
        }

        // lastState starts as null, so the first update always sets up all the views.
        if (lastState != null && lastState.booleanValue() == isGranted) {
            return;
        }
        lastState = isGranted;

        if (isGranted) {
            iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(R.drawable.gw_reward_active));
            // The amount comes from the config given to the constructor, not from the update.
            rewardText.setText(String.valueOf(config.getRewardAmount()));
            rewardText.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
            rewardContainer.setVisibility(View.VISIBLE);

        } else {
            iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(R.drawable.gw_reward_not_active));
            timerText.setVisibility(View.VISIBLE);
            rewardText.setVisibility(View.GONE);
            rewardContainer.setVisibility(View.GONE);
            timerText.setText(formatTime(remainingTime));
        }
    }

    /**
     * Formats as hours:minutes:seconds, with hours not padded and not wrapped at a day: 3,723,000
     * ms gives 1:02:03, and 90,000,000 ms gives 25:00:00.
     */
    public final String formatTime(long remainingTime) {
        return String.format(
                Locale.getDefault(),
                "%d:%02d:%02d",
                remainingTime / 3600000,
                (remainingTime % 3600000) / 60000,
                (remainingTime % 60000) / 1000
        );
    }

}
