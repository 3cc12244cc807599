/*
 * Shows one video offer in a list row and sends every tap on it to the offer. The constructor
 * finds the child views and sets the ad label's visibility from the config. Each bind fills the
 * title, icon and thumbnail, gives the video, thumbnail, button and icon one shared click
 * listener, and registers a fresh player listener that shows the thumbnail again when playback
 * ends. Sound starts muted on each bind, and the sound toggle flips the volume and stores the
 * choice in SharedPreferences. pausePlayer and releasePlayer only act when the caller invokes
 * them.
 */
package com.ixtenix.felis.ixbenia.adapter.viewmodel;

import static util.ImageLoadingKt.loadUrl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.Offer;
import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.ui.views.GWOutlineTextView;

import app.quatatix.IxbeniaClickEvent;
import app.quatatix.IxbeniaCloseEvent;
import ixbenia.DataListBuilder;
import ixbenia.IxbeNiaUtils;
import ixbenia.ImpressionTracker2;
import layout.GameWallListener;

public class VideoViewHolder extends GWItemsHolder {

    /**
     * Comes in through the constructor and is not created here. After releasePlayer has run,
     * ExoPlayer does not allow this instance to be used again.
     */
    public ExoPlayer player;
    public PlayerView playerView;
    public ImpressionTracker2 eventSink;
    public final GameWallListener fallbackHandler;
    public IxbeNiaConfig config;

    public ImageView thumbnailView;
    public TextView titleView;
    public TextView adLabelView;
    public GWOutlineTextView buttonView;
    public ImageView videoIconView;
    public AppCompatImageView soundToggleView;

    /**
     * Set to true the first time the player reaches STATE_READY, and set back to false at
     * STATE_ENDED.
     */
    public boolean playbackStarted;
    /**
     * Kept so the next bind can remove it from the player before adding a new one. Without that,
     * every rebind would leave another listener on the player that still refers to an earlier
     * offer.
     */
    private Player.Listener playbackListener;
    public class OfferClickListener implements View.OnClickListener {
        public GWOfferData offerData;

        public OfferClickListener(GWOfferData data) {
            this.offerData = data;
        }

        @Override
        public void onClick(View v) {
            // With no network, only the dialog is shown, and nothing is tracked or started.
            if (!IxbeNiaUtils.isNetworkAvailable(itemView.getContext())) {
                fallbackHandler.showNoInternetDialog();
            } else {
                // The click event is tracked before the offer starts, and the close event "CP" is
                // tracked after startPromoOffer returns.
                FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaClickEvent(
                        "native",
                        offerData.getAppId(),
                        offerData.getRowIdx(),
                        offerData.getColIdx(),
                        offerData.getType().getName(),
                        offerData.prepareItemConf())
                );
                IxbeNiaUtils.startPromoOffer(offerData, itemView.getContext(), eventSink);
                FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaCloseEvent("CP"));
            }
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    public VideoViewHolder(@NonNull View itemView, IxbeNiaConfig config, ImpressionTracker2 eventSink, ExoPlayer player, GameWallListener fallbackHandler) {
        super(itemView);

        this.eventSink = eventSink;
        this.config = config;
        this.player = player;
        this.fallbackHandler = fallbackHandler;

        playerView = itemView.findViewById(R.id.player_view);
        videoIconView = itemView.findViewById(R.id.imageview_video_icon);
        thumbnailView = itemView.findViewById(R.id.imageview_video_thumbnail);
        titleView = itemView.findViewById(R.id.textview_video_title);
        adLabelView = itemView.findViewById(R.id.textview_video_ad_label);
        soundToggleView = playerView.findViewById(R.id.exo_toggle_sound);
        buttonView = itemView.findViewById(R.id.otextview_video_button);

        // Touching the player does not hide its controller, and the controller holds the sound
        // toggle.
        playerView.setControllerHideOnTouch(false);

        if (config.getShowAdLabel()) {
            adLabelView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout stays the same
            // whether or not the label is shown.
            adLabelView.setVisibility(View.INVISIBLE);
        }
    }

    public void bind(Offer offer) {
        // Lets code that has only the row view get back to this holder.
        itemView.setTag(this);
        GWOfferData offerData = DataListBuilder.createOfferData(offer);
        setSingleItem(offerData);

        titleView.setText(offer.getName());

        Drawable offerButtonDrawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_btn_blank);
        buttonView.setBackground(offerButtonDrawable);

        loadUrl(videoIconView, offer.getIconUrl(), R.drawable.gw_placeholder_icon, null);
        // The thumbnail loads from the video creative URL and uses the same placeholder as the
        // icon.
        loadUrl(thumbnailView, offer.getVideoCreativeUrl(), R.drawable.gw_placeholder_icon, null);

        // A single instance serves all four views, so a tap on any of them opens the same offer
        // data.
        final OfferClickListener offerClick = new OfferClickListener(offerData);
        playerView.setOnClickListener(offerClick); // clicking on video part with play,mute all bringing offer
        thumbnailView.setOnClickListener(offerClick);
        buttonView.setOnClickListener(offerClick);
        videoIconView.setOnClickListener(offerClick);

        videoIconView.setClickable(true);
        buttonView.setClickable(true);

        soundToggleView.setOnClickListener(this::onSoundToggleClick);

        // Null only on the first bind of this holder.
        if (playbackListener != null) {
            player.removeListener(playbackListener);
        }
        playbackListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                // When playback ends, the thumbnail covers the video again and is reloaded, this
                // time with a colour placeholder.
                if (state == Player.STATE_ENDED) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    loadUrl(thumbnailView, offer.getVideoCreativeUrl(), com.ixtenix.felis.ui.R.color.ui_image_placeholder, null);
                    // mark playback as not started again after it ended
                    playbackStarted = false;
                } else {
                    // The flag flips to true only once per playback, and STATE_ENDED clears it.
                    if (state == ExoPlayer.STATE_READY && !playbackStarted) {
                        playbackStarted = true;
                    }
                }
            }

        };
        player.addListener(playbackListener);
        // Every bind starts muted, whatever sound preference is stored.
        player.setVolume(0f);
    }

    public final void onSoundToggleClick(View view) {
        toggleSound();
    }

    /**
     * Does nothing when no player was given.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Reads the stored flag, which counts as on if it was never written, and sets the opposite.
     * For example, with no flag stored, the first tap sets volume 0, stores false and shows the
     * sound-off icon. The next tap sets 0.8, stores true and shows the sound-on icon. Without a
     * player, neither the volume nor the preference changes.
     */
    public final void toggleSound() {
        SharedPreferences videoNewsPrefs = itemView.getContext().getSharedPreferences("NewsHelper.VideoNews", Activity.MODE_PRIVATE);
        boolean soundOn = videoNewsPrefs.getBoolean("soundPreference", true);
        if (player != null) {
            if (soundOn) {
                player.setVolume(0);
                videoNewsPrefs.edit().putBoolean("soundPreference", false).apply();
                soundToggleView.setImageResource(R.drawable.gw_btn_sound_off);
            } else {
                player.setVolume(0.8f);
                videoNewsPrefs.edit().putBoolean("soundPreference", true).apply();
                soundToggleView.setImageResource(R.drawable.gw_btn_sound_on);
            }
        }
    }
}
