/*
 * Plays one video from a URL with a media3 ExoPlayer inside this player view, and reports playback
 * to a NewsProgressListener. init stores the URL and listener first, then builds the player
 * through initPlayer only when none exists. The player's state callback fires onStart at the first
 * ready state and reports the completion percentage when playback ends, then releases the player.
 * The mute choice is kept in a private preferences file under "soundPreference", so every instance
 * shares it. After release, the ended flag lets getPlayerCompleteRate still return 100.
 */
package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.OptIn;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.ixtenix.felis.ui.obstructions.ObstructionsController;
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider;
import com.ixtenix.promo.news.R;
import com.ixtenix.promo.news.NewsProgressListener;

import app.locator.TimestampFormats;
import app.logging2.Logger3;
import app.logging2.NameRegistry;

@OptIn(markerClass = UnstableApi.class)
public class NewsVideoView extends PlayerView {
    public String videoUrl;
    /**
     * Null before initPlayer and again after releasePlayer; every method here that uses it checks
     * for null, except initPlayer, which creates it.
     */
    public ExoPlayer player;
    public AppCompatImageView soundIcon;
    /**
     * Set just before the player is released on STATE_ENDED, so getPlayerCompleteRate can still
     * tell a finished video (100) from one never played (0).
     */
    public boolean ended;
    public SharedPreferences preferences;
    public NewsProgressListener listener;

    public NewsVideoView(Context context) {
        super(context);
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //
    // helper methods
    //

    public final MediaSource createMediaSource(Uri videoUri) {
        // Util.getUserAgent builds a user agent string from the context and the "videoNewsPlayer"
        // name; the progressive factory reads the video as a single file rather than an adaptive
        // stream.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "videoNewsPlayer"));
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(new MediaItem.Builder().setUri(videoUri).build());
    }

    // Moves the sound icon below the top obstruction (e.g. a display cutout).
    public final void applySafeAreaMargin(FragmentActivity activity) {

        // Reads the current value once instead of observing it, so later changes to the safe area
        // are not applied to the icon.
        ObstructionsController.SafeArea safeArea = (ObstructionsController.SafeArea) ObstructionsProvider.INSTANCE.getController(activity).observeObstructions().getValue();
        int topSafeAreaMargin = safeArea.getTop();
        // Zero or a negative inset keeps the icon's margin from the layout; the cast below
        // requires the icon's parent to be a ConstraintLayout.
        if (topSafeAreaMargin > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) soundIcon.getLayoutParams();
            // Replaces the top margin and keeps the other three, e.g. an inset of 80 px sets the
            // top margin to 80 whatever it was before.
            layoutParams.setMargins(layoutParams.leftMargin, topSafeAreaMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            soundIcon.setLayoutParams(layoutParams);
        }
    }

    public final void initPlayer(FragmentActivity activity) {
        TimestampFormats.INSTANCE.logger();
        // Uses the same file and key as toggleSound, so a mute set in one view carries to the next
        // view.
        preferences = getContext().getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE);
        // Keeps the last frame on screen when the player is reset or released at the end of
        // playback.
        setKeepContentOnPlayerReset(true);
        // Looked up within this view's own hierarchy, so the layout must hold a child with this
        // id.
        soundIcon = findViewById(R.id.news_image_sound);

        player = new ExoPlayer.Builder(getContext()).build();

        // Defaults to sound on; only the muted case touches the volume, so an unmuted new player
        // keeps the player's default volume.
        boolean isSoundOn = preferences.getBoolean("soundPreference", true);
        if (isSoundOn) {
            soundIcon.setImageResource(R.drawable.news_sound_on);
        } else {
            soundIcon.setImageResource(R.drawable.news_sound_off);
            player.setVolume(0f);
        }

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // STATE_READY can occur again after rebuffering, so the zero-progress check limits
                // onStart to the start of the video; a rebuffer at 40% does not fire it again.
                if (playbackState == Player.STATE_READY && getPlayerCompleteRate() == 0) {
                    listener.onStart();
                } else if (playbackState == Player.STATE_ENDED) {
                    // Reported before release because, once the player is null, the rate comes
                    // only from the ended flag.
                    listener.onProgress(getPlayerCompleteRate());
                    ended = true;
                    releasePlayer();
                }
            }
        });

        soundIcon.setOnClickListener(this::onSoundButtonClick);

        setPlayer(player);

        // A timeout of zero keeps the playback controls from hiding on their own.
        setControllerShowTimeoutMs(0);

        applySafeAreaMargin(activity);

        MediaSource videoSource = createMediaSource(Uri.parse(videoUrl));

        // Passing true resets the position, so playback starts from the default start position.
        player.setMediaSource(videoSource, true);

        // Only loads the media; playback begins once play-when-ready is set through
        // setPlayWhenReady.
        player.prepare();
    }

    //
    // button callbacks
    //

    public final void onSoundButtonClick(View view) {
        toggleSound();
    }

    //
    // player helpers
    //

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the field turns later calls into no-ops and lets a later init build a new
            // player.
            player = null;
        }

    }

    //
    // public API
    //

    public float getPlayerCompleteRate() {
        if (player != null) {
            long duration = player.getDuration();
            long current = player.getCurrentPosition();
            // Percentage of the duration reached, e.g. position 15000 ms of duration 60000 ms
            // gives 15000 / 60000 * 100 = 25.0.
            return current * 1.0f / duration * 100.0f;
        }

        if (ended) return 100.0f;
        return 0.0f;
    }

    public void init(FragmentActivity activity, String videoUrl, NewsProgressListener listener) {
        this.videoUrl = videoUrl;
        this.listener = listener;
        // A repeated init while a player exists only replaces the URL and listener; the new URL is
        // not loaded until the player has been released.
        if (player == null) {
            initPlayer(activity);
        }
    }

    public final void toggleSound() {

        final SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE);
        boolean isSoundOn = sharedPreferences.getBoolean("soundPreference", true);

        // The preference is read first, but nothing is written without a player, so a tap before
        // init or after playback ends changes nothing.
        if (player == null) {
            //NOT READY YET
            return;
        }

        if (isSoundOn) {
            player.setVolume(0.0f);
            sharedPreferences.edit().putBoolean("soundPreference", false).apply();
            soundIcon.setImageResource(R.drawable.news_sound_off);
        } else {
            // Turning sound back on sets volume 0.8, lower than the default volume a new unmuted
            // player keeps.
            player.setVolume(0.8f);
            sharedPreferences.edit().putBoolean("soundPreference", true).apply();
            soundIcon.setImageResource(R.drawable.news_sound_on);
        }
    }

    public void setPlayWhenReady(boolean shouldPlayWhenReady) {
        // Ignored without a player, so this only has an effect between init and the end of
        // playback.
        if (player != null) {
            player.setPlayWhenReady(shouldPlayWhenReady);
        }
    }

    //
    // logging
    //

    public static final Logger3 LOG = NameRegistry.interned("NewsVideoViewNew");
}
