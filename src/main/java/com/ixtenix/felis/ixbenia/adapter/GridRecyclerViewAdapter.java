/*
 * Turns the config's layout settings into a list of sections, one adapter position per setting,
 * and shows each as a native ad video unit, an offer video unit or a row of icons. The constructor
 * gathers offers, mini games and apps into one item list, hands it to a layout builder and maps
 * the builder's rows onto the ICONS settings. getItemViewType picks the view type for each
 * position, onCreateViewHolder inflates the matching holder and onBindViewHolder fills it. One
 * ExoPlayer is shared by the offer video holders, and the last bound one is kept so pauseVideo and
 * releasePlayer can reach it. As the GameWallListener, it also shows the reward and no-internet
 * dialogs, each created once and reused.
 */
package com.ixtenix.felis.ixbenia.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.LayoutSetting;
import com.ixtenix.felis.core.config.domain.LayoutUnitType;
import com.ixtenix.felis.core.config.domain.Offer;
import com.ixtenix.felis.core.config.domain.PriorityPlan;
import com.ixtenix.felis.ixbenia.IxbeNiaApi;
import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ixbenia.adapter.viewmodel.ExternalVideoViewHolder;
import com.ixtenix.felis.ixbenia.adapter.viewmodel.IconsLandscapeViewHolder;
import com.ixtenix.felis.ixbenia.adapter.viewmodel.IconsPortraitViewHolder;
import com.ixtenix.felis.ixbenia.adapter.viewmodel.IconsViewHolder;
import com.ixtenix.felis.ixbenia.adapter.viewmodel.VideoViewHolder;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.felis.ixbenia.data.IxbeNiaData;
import com.ixtenix.felis.ixbenia.ui.dialogs.GWDialogReward;
import com.ixtenix.felis.ui.dialog.NoInternetDialog;

import java.util.ArrayList;
import java.util.List;

import app.calrivo.IxbeNiaLayoutBuilder;
import layout.GameWallListener;
import app.evvenia.RewardTimerController;

import ixbenia.DataListBuilder;
import ixbenia.IxbeNiaUtils;
import ixbenia.ImpressionTracker2;

@OptIn(markerClass = UnstableApi.class)
public class GridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GameWallListener {
    /**
     * Read once in the constructor; it chooses the portrait or landscape icons holder for every
     * row created later.
     */
    public final boolean portrait;
    /**
     * Offers, then mini games, then apps, in that order; the layout builder splits this list into
     * rows.
     */
    public ArrayList<GWBaseData> items;
    public List<LayoutSetting> layoutSettings;
    public Context context;
    /**
     * Holds one entry per layout setting, so its size is the item count; positions that are not
     * ICONS hold an empty list.
     */
    public ArrayList<ArrayList<GWBaseData>> groupedItems;
    public IxbeNiaData dataSource;
    public IxbeNiaApi.IxbeNiaListener adAvailability;
    public IxbeNiaLayoutBuilder groupBuilder;
    public ImpressionTracker2 impressionRecorder;
    public GWDialogReward rewardDialog;
    public RewardTimerController themeProvider;
    public NoInternetDialog noInternetDialog;
    public IxbeNiaConfig config;
    /**
     * Native ad permission, checked once at construction; a native ad video unit is chosen only
     * while it is true.
     */
    public boolean storageOk;
    /**
     * Shared by the offer video holders; it is created lazily in onCreateViewHolder or
     * onBindViewHolder and nulled by releasePlayer.
     */
    public ExoPlayer player;
    /**
     * The holder most recently bound as an offer video, even if it was hidden because no offer or
     * session qualified.
     */
    public VideoViewHolder currentVideoHolder;

    public GridRecyclerViewAdapter(
            Context context,
            IxbeNiaConfig config,
            @NonNull IxbeNiaData dataSource,
            IxbeNiaApi.IxbeNiaListener adAvailability,
            RewardTimerController themeProvider) {
        this.context = context;
        this.layoutSettings = config.getLayoutSettings();
        this.dataSource = dataSource;
        this.adAvailability = adAvailability;
        this.themeProvider = themeProvider;
        this.config = config;
        if (this.items == null) {
            this.items = new ArrayList<>();
            dataSource.getIxbeNiaOffers();
            this.items.addAll(DataListBuilder.buildOffers(dataSource.getIxbeNiaOffers()));
            dataSource.getIxbeNiaMiniGames();
            this.items.addAll(DataListBuilder.buildMiniGames(dataSource.getIxbeNiaMiniGames()));
            dataSource.getIxbeNiaApps();
            this.items.addAll(DataListBuilder.buildApps(dataSource.getIxbeNiaApps()));
        }
        impressionRecorder = new ImpressionTracker2();
        portrait = IxbeNiaUtils.isPortrait(context);
        // The builder must exist before buildGroupedItems runs, because that method reads its
        // rows, and layoutSettings must already be set.
        groupBuilder = new IxbeNiaLayoutBuilder(context, config, layoutSettings, this.items);

        this.storageOk = IxbeNiaUtils.isNativeAdAllowed(context);

        groupedItems = buildGroupedItems();

        setHasStableIds(true);
    }

    /**
     * Forwards a click on the copied CTA view to the native ad's own CTA button, so that button's
     * own click handling runs.
     */
    public static void onExternalButtonClick(ExternalVideoViewHolder holder, View view) {
        holder.ctaButton.performClick();
    }


    @Override
    public void showNoInternetDialog() {
        if (noInternetDialog == null) {
            noInternetDialog = new NoInternetDialog(context);
        }
        noInternetDialog.show();
    }

    /**
     * The dialog is created on first use and then reused; the amount text is set on every call, so
     * an amount of 50 shows "+ 50 ".
     */
    @Override
    public void showRewardDialog() {
        if (rewardDialog == null) {
            rewardDialog = new GWDialogReward(context);
        }

        rewardDialog.rewardAmount.setText("+ " + config.getRewardAmount() + " ");
        rewardDialog.show();
    }

    /**
     * Wraps the URI as an HLS source; chunkless preparation lets the player prepare from the
     * playlist without first loading media chunks when the playlist carries enough format
     * information.
     */
    public final MediaSource createMediaSource(Uri uri) {
        return new HlsMediaSource.Factory(
                new DefaultDataSourceFactory(context,
                        Util.getUserAgent(context, "ixbeNiaNewsPlayer")))
                .setAllowChunklessPreparation(true)
                .createMediaSource(new MediaItem.Builder().setUri(uri).build());
    }

    /**
     * Each ICONS setting takes the next builder row in order. An ICONS setting with no row left,
     * a VIDEO setting and any other unit type add an empty placeholder list, so positions line up
     * with layoutSettings. Example: settings [ICONS, VIDEO, ICONS] with one row give [row0, [], []].
     */
    public final ArrayList<ArrayList<GWBaseData>> buildGroupedItems() {
        int rowIndex = 0;
        groupedItems = new ArrayList<ArrayList<GWBaseData>>();
        for (int i = 0; i < layoutSettings.size(); i++) {
            if (layoutSettings.get(i).getUnitType() == LayoutUnitType.ICONS && rowIndex < groupBuilder.getRows().size()) {
                groupedItems.add(groupBuilder.getRows().get(rowIndex));
                rowIndex++;
            } else {
                groupedItems.add(new ArrayList<GWBaseData>());
            }
        }
        return groupedItems;
    }

    /**
     * With skipViewCheck false, returns the first config offer that has a non-empty video URL and
     * fewer stored video impressions than its cap; with true, it returns the first offer with a
     * video URL whatever the counts. Example: offers A (cap 2, seen 2) and B (cap 3, seen 1) give
     * B.
     */
    public final Offer findOffer(boolean skipViewCheck) {
        for (int i = 0; i < config.getOffers().size(); i++) {
            Offer offer = config.getOffers().get(i);
            if (offer.getVideoUrl() != null && offer.getVideoUrl().length() > 0) {
                if (skipViewCheck) {
                    return offer;
                } else if (IxbeNiaUtils.getVideoImpressionCount(context, offer.getAppId()) < offer.getVideoCap()) {
                    return offer;
                }
            }
        }
        // every offer reached its limit: reset the counters and take the first one with a video
        if (!skipViewCheck) {
            // A call with false can therefore clear the stored counts as a side effect; the retry
            // with true cannot recurse again and returns null only when no offer has a video URL.
            IxbeNiaUtils.clearVideoImpressions(context);
            return findOffer(true);
        }
        return null;
    }

    public final String getIxbeNiaId() {
        return dataSource.getNativeAdProviderId();
    }


    @Override
    public int getItemCount() {
        return this.groupedItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * VIDEO settings walk the priority plan in order: the first NATIVE_AD whose checks all pass
     * gives 0, the first CP gives 1, and a NATIVE_AD that fails a check is skipped. Example: plan
     * [NATIVE_AD, CP] with the ad not ready gives 1. With no match the result is -1, which, like
     * 3, falls to the icons branch in both onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (layoutSettings.get(position).getUnitType()) {
            case VIDEO:
                for (PriorityPlan priority : layoutSettings.get(position).getPriorityPlan()) {
                    if (priority == PriorityPlan.NATIVE_AD
                            && storageOk
                            && getIxbeNiaId() != null
                            && adAvailability.isReady()) {
                        return 0;

                    } else if (priority == PriorityPlan.CP) {
                        return 1;
                    }
                }
                return -1;
            case ICONS:
            default:
                return 3;
        }
    }

    /**
     * True once the stored session count reaches the configured session; a setting of 3 and
     * session 2 give false, so both kinds of video unit stay hidden.
     */
    public final boolean isDeviceEligible() {
        return config.getBoardingVideoUnitSession() <= IxbeNiaUtils.getSession(context);
    }

    /**
     * The player is nulled after release, so the next type-1 holder that is created or bound builds
     * a fresh one.
     */
    public void releasePlayer() {
        if (currentVideoHolder != null) {
            currentVideoHolder.releasePlayer();
            player.release();
            player = null;
            currentVideoHolder = null;
        }
    }


    /**
     * Acts only on the last bound offer video holder and does nothing before one has been bound.
     */
    public void pauseVideo() {
        if (currentVideoHolder != null) {
            currentVideoHolder.pausePlayer();
        }
    }

    @Override

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case 0:
                final ExternalVideoViewHolder externalHolder = (ExternalVideoViewHolder) holder;

                // The unit shows only when the session check passes and the listener reports that
                // it bound the native ad views; otherwise it is hidden.
                if (isDeviceEligible() && adAvailability.bindViews(externalHolder.getNativeAdViews(), externalHolder.getNativeAdExtras())) {
                    // The native CTA is replaced by a copy styled with the app's blank button
                    // drawable and font padding, and clicks on the copy are forwarded back to it;
                    // once the native button is GONE, later binds of this holder skip the swap.
                    if (externalHolder.ctaButton.getVisibility() == View.VISIBLE) {
                        externalHolder.ctaCopyView.setText(externalHolder.ctaButton.getText());
                        externalHolder.ctaCopyView.setIncludeFontPadding(context.getResources().getBoolean(R.bool.button_font_padding));
                        externalHolder.ctaCopyView.setBackground(AppCompatResources.getDrawable(context, R.drawable.gw_btn_blank));
                        externalHolder.ctaCopyView.setOnClickListener(view -> onExternalButtonClick(externalHolder, view));
                        externalHolder.ctaCopyView.setVisibility(View.VISIBLE);
                        externalHolder.ctaButton.setVisibility(View.GONE);
                    }

                    externalHolder.updateVisibility(true);
                } else {
                    externalHolder.updateVisibility(false);
                }
                break;

            case 1:
                // Stored before the checks, so pauseVideo and releasePlayer reach this holder even
                // when it ends up hidden.
                currentVideoHolder = (VideoViewHolder) holder;
                final LayoutSetting ls = layoutSettings.get(position);
                // May clear the stored video impression counts when every offer with a video has
                // reached its cap.
                Offer offer = findOffer(false);
                if (isDeviceEligible() && offer != null) {
                    // Rebuilt here if releasePlayer nulled it after the holder was created.
                    if (player == null) {
                        player = new ExoPlayer.Builder(context).build();
                    }
                    currentVideoHolder.player = player;
                    currentVideoHolder.playerView.setPlayer(player);
                    currentVideoHolder.bind(offer);
                    // The new source replaces whatever the shared player held and resets the
                    // position; the player is prepared but left paused.
                    player.setMediaSource(createMediaSource(Uri.parse(offer.getVideoUrl())), true);
                    player.prepare();
                    player.setPlayWhenReady(false);
                    currentVideoHolder.playerView.requestFocus();
                    currentVideoHolder.updateVisibility(true);
                } else {
                    currentVideoHolder.updateVisibility(false);
                }
                break;
            default:
                IconsViewHolder iconsHolder = (IconsViewHolder) holder;
                // Positions of type -1 also arrive here and bind the empty placeholder list from
                // buildGroupedItems.
                iconsHolder.bindItems(groupedItems.get(position), layoutSettings.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ExternalVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_video_external, parent, false), dataSource.getNativeAdProviderId(), config);
            case 1:
                // The player built here is handed to the holder, and onBindViewHolder reuses the
                // same instance.
                if (player == null) {
                    player = new ExoPlayer.Builder(context).build();
                }
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_video, parent, false), config, impressionRecorder, player, this);
            default:
                if (portrait) {
                    return new IconsPortraitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_icons, parent, false), config, impressionRecorder, this, themeProvider);
                } else {
                    return new IconsLandscapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_holder_icons, parent, false), config, impressionRecorder, this, themeProvider);
                }
        }
    }
}
