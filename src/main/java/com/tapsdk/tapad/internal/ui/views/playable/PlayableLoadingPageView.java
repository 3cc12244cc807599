/*
 * Shows the transition screen for a playable ad: it inflates a portrait or landscape layout, fills
 * it from an AdInfo, and drives a progress bar through two animations. bindAdInfo resets the two
 * volatile flags, starts a 0-to-90 progress animation and schedules one check that sleeps 2.5 s on
 * a single background thread and then posts back to the main thread. That check starts the finish
 * animation, from the current progress to 100, only when both playableLoaded and
 * loadingAnimationEnded are true. The finish animation's end notifies the LoadingPageListener and
 * then calls release, which stops the avatar view, shuts down the executor and cancels both
 * animators. The same listener receives skip and volume clicks and reports the mute state.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.BlurTransformation;
import com.tapsdk.tapad.ProgressAnimatorListener;
import com.tapsdk.tapad.internal.ui.views.NewRewardTagView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayableLoadingPageView extends FrameLayout {

    public ImageView backgroundImageView;

    public AvatarSurfaceView avatarSurfaceView;

    public TextView titleTextView;

    public TextView descriptionTextView;

    public ProgressBar loadingProgressBar;

    public TextView rewardCountDownTimeTextView;

    public TextView skipTextView;

    public NewRewardTagView tagView;

    public ImageView scoreStar1ImageView;

    public ImageView scoreStar2ImageView;

    public ImageView scoreStar3ImageView;

    public ImageView scoreStar4ImageView;

    public ImageView scoreStar5ImageView;

    public LinearLayout scoreLinearLayout;

    public TextView realScoreTextView;

    public ImageView volumeImageView; // 静音切换按钮

    /**
     * Reset to false by bindAdInfo and read by checkLoadingState on the main thread. It is
     * volatile so that a write from another thread is seen there.
     */
    public volatile boolean loadingAnimationEnded = false;

    /**
     * The second condition for the finish animation, also reset by bindAdInfo. This class never
     * sets it true, so a caller must do so before the delayed check runs, or that check does
     * nothing.
     */
    public volatile boolean playableLoaded = false;

    /**
     * Set true when the finish animation starts; nothing in this class reads it.
     */
    public volatile boolean finishing = false;

    /**
     * A single thread, so delayed checks run one after another. release shuts it down, and once it
     * is shut down, execute rejects new tasks with RejectedExecutionException.
     */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Posts work back to the main thread, where views and animators have to be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 加载动画
     */
    public ObjectAnimator loadingAnimator = null;

    /**
     * 完成动画
     */
    public ObjectAnimator finishAnimator = null;

    /**
     * 加载页的事件监听
     */
    public LoadingPageListener listener = null;

    public PlayableLoadingPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // designWidth 为 0 时使用竖屏布局，否则使用横屏布局
    public PlayableLoadingPageView(Context context, int designWidth) {
        super(context);
        init(context, designWidth);
    }

    public PlayableLoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 根据状态判断是否进入完成动画
     */
    private void checkLoadingState() {
        // Both flags must hold. If either is still false when the scheduled check runs, this call
        // does nothing, and no further check is scheduled from here.
        if (playableLoaded && loadingAnimationEnded) {
            startFinishAnimation();
        }
    }

    private void waitAndCheckLoadingState() {
        try {
            // Blocks only the executor's thread, not the UI. The 2500 ms wait outlasts the 1200 ms
            // loading animation.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through, so the check is posted early rather
            // than skipped.
            Thread.currentThread().interrupt();
        }
        // Hops back to the main thread because checkLoadingState may start an animator.
        mainHandler.post(this::checkLoadingState);
    }

    /**
     * Used by both XML constructors, so a view inflated from a layout file always gets the
     * portrait layout.
     */
    public final void init(Context context) {
        init(context, 0);
    }

    /**
     * 在创建视图的时候判断是否为竖屏
     */
    public final void init(Context context, int designWidth) {
        View rootView;
        if (designWidth == 0) {
            // attachToRoot is true, so the returned root is this view and the lookups below search
            // its inflated children. A child missing from the chosen layout leaves its field null.
            rootView = LayoutInflater.from(context).inflate(R.layout.tapad_view_playable_game_loading_portrait, this, true);
        } else{
            rootView = LayoutInflater.from(context).inflate(R.layout.tapad_view_playable_game_loading_landscape, this, true);
        }
        backgroundImageView = rootView.findViewById(R.id.loadingPageBackgroundImageView);
        avatarSurfaceView = rootView.findViewById(R.id.loadingPageAvatarSurfaceView);
        titleTextView = rootView.findViewById(R.id.loadingPageTitleTextView);
        descriptionTextView = rootView.findViewById(R.id.loadingPageDescriptionTextView);
        loadingProgressBar = rootView.findViewById(R.id.loadingPageLoadingProgressBar);
        rewardCountDownTimeTextView = rootView.findViewById(R.id.loadingPageRewardCountDownTimeTextView);
        skipTextView = rootView.findViewById(R.id.skipTextView);
        scoreLinearLayout = rootView.findViewById(R.id.loadingPageScoreLinearLayout);
        scoreStar1ImageView = rootView.findViewById(R.id.loadingPageScoreStar1ImageView);
        scoreStar2ImageView = rootView.findViewById(R.id.loadingPageScoreStar2ImageView);
        scoreStar3ImageView = rootView.findViewById(R.id.loadingPageScoreStar3ImageView);
        scoreStar4ImageView = rootView.findViewById(R.id.loadingPageScoreStar4ImageView);
        scoreStar5ImageView = rootView.findViewById(R.id.loadingPageScoreStar5ImageView);
        realScoreTextView = rootView.findViewById(R.id.loadingPageRealScoreTextView);
        tagView = rootView.findViewById(R.id.loadingPageTagView);
        volumeImageView = rootView.findViewById(R.id.loadingPageNewVolumeImageView);
    }

    /**
     * Call on the main thread. A null adInfo makes this do nothing and leaves listener unset.
     * Calling it again resets both flags and starts another loading animation and another delayed
     * check.
     */
    public final void bindAdInfo(AdInfo adInfo, Activity activity, LoadingPageListener listener) {
        if (adInfo != null) {
            this.listener = listener;
            String avatarUrl = adInfo.appInfo.avatarInfo.url;
            avatarSurfaceView.setup(activity, adInfo, null, true);
            // 修改 标题
            if (adInfo.appInfo != null && adInfo.appInfo.appName != null && adInfo.appInfo.appName.length() > 0) {
                titleTextView.setText(adInfo.appInfo.appName);
            }
            // 修改描述
            if (adInfo.appInfo != null && adInfo.materialInfo != null && adInfo.materialInfo.description != null && adInfo.materialInfo.description.length() > 0) {
                descriptionTextView.setText(adInfo.materialInfo.description);
            }
            // 为 loadingPageBackgroundImageView 设置背景色 #25252b
            backgroundImageView.setBackgroundColor(Color.parseColor("#25252B"));
            // 修改游戏的背景图片
            if (adInfo.appInfo.backgroundImage != null && adInfo.appInfo.backgroundImage.imageUrl != null && adInfo.appInfo.backgroundImage.imageUrl.length() > 0 && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // The load runs only while the activity is alive, because Glide.with rejects a
                // destroyed activity; otherwise the plain colour set above stays as the
                // background.
                RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(25, 4, activity));
                Glide.with(activity).load(adInfo.appInfo.backgroundImage.imageUrl).apply(options).into(backgroundImageView);
            }

            // 进度条初始化
            if (loadingProgressBar != null) {
                loadingProgressBar.setProgress(0);
            }
            loadingProgressBar.setProgress(0);
            // 初始化加载动画状态
            loadingAnimationEnded = false;
            playableLoaded = false;
            // 初始化动画
            loadingAnimator = ObjectAnimator.ofInt(loadingProgressBar, "progress", 0, 90);
            loadingAnimator.setDuration(1200);
            loadingAnimator.setInterpolator(new DecelerateInterpolator());
            loadingAnimator.addListener(new ProgressAnimatorListener(this));
            loadingAnimator.start();
            // Starts the 2500 ms wait right away, in parallel with the 1200 ms animation rather
            // than after it.
            startDelayedCheck();

            rewardCountDownTimeTextView.setText("试玩 " + adInfo.incentiveTime + " 秒后可获得奖励");

            skipTextView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSkipClick();
                }
            });
            // 如果有高亮标签
            if (adInfo.highlightTags != null && adInfo.highlightTags.size() > 0) {
                // The tags and the score row exclude each other: with at least one tag, the score
                // row is hidden.
                scoreLinearLayout.setVisibility(GONE);
                tagView.setVisibility(VISIBLE);
                tagView.setTags(adInfo.highlightTags, 10, 3, 0, Color.WHITE);
            } else {
                tagView.setVisibility(GONE);
                // A score of zero or less hides the row, but the text and stars below are still
                // set.
                scoreLinearLayout.setVisibility(adInfo.appInfo.score > 0 ? VISIBLE : GONE);
                // 修改score
                try {
                    // The pattern always prints exactly one decimal and drops a leading zero: 8
                    // gives "8.0" and 0.5 gives ".5".
                    DecimalFormat format = new DecimalFormat("#.0");
                    String score = format.format(adInfo.appInfo.score);
                    realScoreTextView.setText(score);
                } catch (Exception e) {
                    // 解析失败不影响正常流程
                }
                // 修改星级
                List<ImageView> starViewList = Arrays.asList(scoreStar1ImageView, scoreStar2ImageView, scoreStar3ImageView, scoreStar4ImageView, scoreStar5ImageView);
                // Maps the score onto five stars by halving it and rounding up. For example, 7
                // gives 3.5 and so 4 filled stars, 9 gives 4.5 and so 5, and 0 gives none.
                int realStar = (int) Math.ceil(adInfo.appInfo.score / 2f);
                for (int i = 0; i < 5; i++) {
                    starViewList.get(i).setImageResource(i < realStar ? R.drawable.tapad_star_filled : R.drawable.tapad_star_nofilled);
                }
            }
            // 更新声音状态
            volumeImageView.setOnClickListener(view -> {handleVolumeClick(listener, view);});
            // The icon shows the listener's mute state at bind time.
            if (listener.isMuted()){
                volumeImageView.setImageResource(R.drawable.tapad_ic_sound_off);
            } else {
                volumeImageView.setImageResource(R.drawable.tapad_ic_sound_on);
            }
        }
    }

    /**
     * Toggling the sound is left to the listener. The icon is then redrawn from whatever isMuted
     * reports after the click.
     */
    private void handleVolumeClick(LoadingPageListener listener, View view) {
        if (listener != null) {
            listener.onVolumeClick();
            if (listener.isMuted()){
                volumeImageView.setImageResource(R.drawable.tapad_ic_sound_off);
            } else {
                volumeImageView.setImageResource(R.drawable.tapad_ic_sound_on);
            }
        }

    }

    /**
     * Each call queues one more 2500 ms wait followed by a single check.
     */
    public final void startDelayedCheck() {
        executorService.execute(this::waitAndCheckLoadingState);
    }

    public final void startFinishAnimation() {
        // The bar animates from getProgress rather than from 90, so it never jumps backward if the
        // loading animation had not reached its end.
        finishing = true;
        // 先设置进度到最高
        finishAnimator = ObjectAnimator.ofInt(loadingProgressBar, "progress", loadingProgressBar.getProgress(), 100);
        finishAnimator.setDuration(700);
        finishAnimator.setInterpolator(new DecelerateInterpolator());
        // On end, the listener is told first and then release tears down the view's resources.
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onLoadingFinished();
                }
                release();
            }
        });
        finishAnimator.start();
    }

    public final void release() {
        // 停止videoView
        if (avatarSurfaceView != null) {
            // Every step checks its state first, and the animators are nulled after cancel, so
            // release can run more than once.
            avatarSurfaceView.release();
        }
        // 线程池的关闭
        if (executorService != null && !executorService.isShutdown()) {
            // shutdown only stops new tasks from being accepted. A check that is already sleeping
            // still wakes up and posts to the main thread.
            executorService.shutdown();
        }
        // 停止加载动画
        if (loadingAnimator != null) {
            // Cancelling a running animator also delivers cancel and end callbacks to its
            // listeners, including the ProgressAnimatorListener added in bindAdInfo.
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        // 停止完成动画
        if (finishAnimator != null) {
            finishAnimator.cancel();
            finishAnimator = null;
        }
    }

    /**
     * isMuted is read at bind time and after every volume click, and onLoadingFinished arrives
     * before release runs.
     */
    public interface LoadingPageListener {
        /**
         * 通知试玩广告，该转场已经完成
         */
        void onLoadingFinished();

        /**
         * 用户点击跳过
         */
        void onSkipClick();

        /**
         * 获取当前音量状态
         */
        boolean isMuted();

        /**
         * 点击声音按钮
         */
        void onVolumeClick();
    }
}
