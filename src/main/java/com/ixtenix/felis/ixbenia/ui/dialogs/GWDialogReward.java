/*
 * Shows the reward layout in a dialog. A tap on the view with id gw_reward_dialog_id closes it,
 * and rewardAmount is left public so the caller can set its text.
 */
package com.ixtenix.felis.ixbenia.ui.dialogs;

import android.content.Context;
import android.widget.TextView;

import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ui.dialog.UiDialog;

public class GWDialogReward extends UiDialog {

    public TextView rewardAmount;

    public GWDialogReward(Context context) {
        super(context);
        setContentView(R.layout.gw_dialog_reward);
        findViewById(R.id.gw_reward_dialog_id).setOnClickListener((v) -> this.dismiss());
        rewardAmount = findViewById(R.id.textview_dialog_text);
    }
}
