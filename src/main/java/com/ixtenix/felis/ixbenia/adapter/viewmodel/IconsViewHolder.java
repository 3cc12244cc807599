/*
 * Builds one game wall row of icon tiles and handles taps on them. bindItems clears the row,
 * inflates a reward tile or a regular tile per item, has the subclass place it through
 * addItemView, and then binds it. Reward tiles are handed to the RewardTimerController. Other
 * tiles get an icon, title, badges, a lock state and a plate button set from the item's data. A
 * touch listener plays a press animation and fires performClick on release, which reaches
 * onItemClicked or onRewardClicked. Clicks route by item type: mini games open the video gallery
 * or the game, and CP and APP items go through startPromo.
 */
package com.ixtenix.felis.ixbenia.adapter.viewmodel;

import static logging.Loggers.felisLogger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.LayoutSetting;
import com.ixtenix.felis.core.util.PackageInstallChecker;
import com.ixtenix.felis.ixbenia.IxbeNiaImpl;
import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.felis.ixbenia.data.GWMiniGame;
import com.ixtenix.felis.ixbenia.data.GWMiniGameRewardData;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.ui.dialogs.GWDialogSpinner;
import com.ixtenix.felis.ixbenia.ui.views.GWOutlineTextView;
import com.ixtenix.felis.videogallery.core.FelisVideoGallery;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import layout.GameWallListener;

import app.evvenia.RewardTimerController;
import app.evvenia.RewardViewBinder;

import app.quatatix.IxbeniaClickEvent;
import app.quatatix.IxbeniaCloseEvent;
import app.quatatix.IxbeniaDialogueEvent;

import ixbenia.IxbeNiaUtils;
import ixbenia.ImpressionTracker2;
import ixbenia.SoundPlayer;

import util.ImageLoadingKt;

import logging.facade.Named;
import logging.facade.NamedRegistry;

public abstract class IconsViewHolder extends GWItemsHolder {
    public static final Named logger = NamedRegistry.INSTANCE.intern("IconsViewHolder");
    /**
     * Created once from the row's context and reused for every tile that bindItems inflates.
     */
    public final LayoutInflater inflater;
    public final IxbeNiaConfig config;
    /**
     * Used only by startPromoOffer to resolve an offer's click URL.
     */
    public final ImpressionTracker2 clickUrlBuilder;
    /**
     * Used to show the no-internet dialog and the reward dialog.
     */
    public final GameWallListener promoTracker;
    /**
     * Owns the reward tile: it receives the tile's views when attached and answers whether a
     * reward can be claimed.
     */
    public final RewardTimerController itemActionHandler;

    public IconsViewHolder(@NonNull View itemView, IxbeNiaConfig config, ImpressionTracker2 clickUrlBuilder,
                           GameWallListener promoTracker, RewardTimerController itemActionHandler) {
        super(itemView);

        this.config = config;
        this.clickUrlBuilder = clickUrlBuilder;
        this.promoTracker = promoTracker;
        this.itemActionHandler = itemActionHandler;
        inflater = LayoutInflater.from(itemView.getContext());
    }

    /**
     * Must remove every view that addItemView placed, because bindItems calls it before adding the
     * new tiles.
     */
    public abstract void clearItems();

    /**
     * Must attach the given tile somewhere in the row and return the view to bind; index is the
     * item's position and maxIcons is the per-row limit.
     */
    public abstract View addItemView(View itemView, int index, int maxIcons);

    @SuppressLint("ClickableViewAccessibility")
    public final void bindItemView(View itemView, GWBaseData item) {
        // Only MINI_GAME items that are rewards get the reward binding, and the cast requires
        // MINI_GAME items to be GWMiniGame. An item with a null type gets neither binding, so its
        // tile has no content or listeners.
        if (item.getType() == GWBaseData.ItemType.MINI_GAME && ((GWMiniGame) item).isReward()) {
            bindRewardView(itemView);
        } else if (item.getType() != null) {
            bindIconViews(item, itemView);
        }
    }

    public void bindItems(ArrayList<GWBaseData> items, LayoutSetting layoutSetting) {
        // The holder keeps the caller's list object itself.
        setItems(items);

        // Every subclass receives this limit, but only a subclass that splits tiles into rows uses
        // it.
        int maxIcons = IxbeNiaUtils.getMaxPositions(itemView.getContext());
        // Clearing first stops a recycled holder from adding new tiles after the old ones.
        clearItems();

        for (int i = 0; i < items.size(); i++) {
            View itemView;
            // This is the same reward test as in bindItemView, with a null check added so that a
            // null-typed item gets the plain icon layout.
            if (items.get(i).getType() != null && items.get(i).getType().equals(GWBaseData.ItemType.MINI_GAME) && ((GWMiniGame) items.get(i)).isReward()) {
                // The tile is inflated against the row so it gets matching layout params, but it
                // is not attached; addItemView decides where it goes.
                itemView = inflater.inflate(R.layout.gw_holder_icon_reward, (ViewGroup) this.itemView, false);
            } else {
                itemView = inflater.inflate(R.layout.gw_holder_icon, (ViewGroup) this.itemView, false);
            }

            // The view returned by addItemView is the one bound, so each subclass controls which
            // view receives the data.
            bindItemView(addItemView(itemView, i, maxIcons), items.get(i));
        }
    }

    public final void bindRewardView(View itemView) {
        ImageView icon = itemView.findViewById(R.id.imageview_icon_image);
        GWOutlineTextView button = itemView.findViewById(R.id.otextview_icon_button);
        TextView amount = itemView.findViewById(R.id.textview_reward_amount);
        TextView timer = itemView.findViewById(R.id.textview_reward_timer);
        AppCompatImageView background = itemView.findViewById(R.id.imageview_icon_background);

        background.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_plate_basic));
        attachTouchListener(itemView);
        itemView.setOnClickListener(v -> onRewardClicked(v));
        // The amount, timer, icon and button views go to the controller through a
        // RewardViewBinder, so updating them is the controller's job rather than this holder's.
        itemActionHandler.attach(itemView, new RewardViewBinder(config, amount, timer, icon, button));
    }

    public final void bindIconViews(GWBaseData item, View itemView) {
        ImageView icon = itemView.findViewById(R.id.imageview_icon_image);
        TextView title = itemView.findViewById(R.id.textview_icon_title);
        AppCompatImageView badgeRight = itemView.findViewById(R.id.imageview_icon_badge_right);
        AppCompatImageView badgeLeft = itemView.findViewById(R.id.imageview_icon_badge_left);
        AppCompatImageView iconEvent = itemView.findViewById(R.id.imageview_icon_event);
        AppCompatImageView background = itemView.findViewById(R.id.imageview_icon_background);
        AppCompatButton unlockLevelButton = itemView.findViewById(R.id.button_event_unlock_level);
        FrameLayout plateButton = itemView.findViewById(R.id.framelayout_plate_button);
        GWOutlineTextView plateButtonText = plateButton.findViewById(R.id.textview_plate_button);

        loadIcon(item, icon);

        // Saturation 0 makes a greyscale filter, applied below only to icons of locked games.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);

        background.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_plate_basic));

        // A nameless item keeps its slot but is hidden; INVISIBLE rather than GONE keeps the other
        // tiles from shifting.
        if (item.getName() != null) {
            title.setText(item.getName());
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.INVISIBLE);
        }

        // The default is a hidden right badge for MINI_GAME and APP items and a visible one for
        // any other type; the reward data below can still turn it on.
        if (item.getType().equals(GWBaseData.ItemType.MINI_GAME) || item.getType().equals(GWBaseData.ItemType.APP)) {
            badgeRight.setVisibility(View.INVISIBLE);
        } else {
            badgeRight.setVisibility(View.VISIBLE);
        }

        //MiniGames items
        if (item instanceof GWMiniGame && ((GWMiniGame) item).getMiniGameRewardData() != null) {
            GWMiniGameRewardData miniGameRewardData = ((GWMiniGame) item).getMiniGameRewardData();

            if (miniGameRewardData.isShowNotification()) {
                badgeRight.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_notification));
                badgeRight.setVisibility(View.VISIBLE);
            }

            // A positive unlock level shows the lock button with the level number and greys the
            // icon. Otherwise the filter is cleared, which matters when a recycled tile was locked
            // before.
            if (miniGameRewardData.getUnlockLevel() > 0) {
                unlockLevelButton.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_heart_lock));
                unlockLevelButton.setVisibility(View.VISIBLE);
                // The level's string is used as the format, so the button shows just its digits; a
                // level of 12 shows "12".
                unlockLevelButton.setText(String.format(miniGameRewardData.getUnlockLevel().toString(), Locale.getDefault()));
                icon.setColorFilter(new ColorMatrixColorFilter(matrix));
            } else {
                icon.setColorFilter(null);
                unlockLevelButton.setVisibility(View.GONE);
            }

            //currency button
            if (miniGameRewardData.getPointsToUnlock() > 0 && miniGameRewardData.getVideoState().equals(GWMiniGameRewardData.VideoState.UNAVAILABLE)) {
                plateButton.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_button_pink));
                plateButtonText.setText(String.format(miniGameRewardData.getPointsToUnlock().toString(), Locale.getDefault()));
                plateButtonText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_icon_diamond), null, null, null);
                plateButtonText.setOutlineColor(itemView.getContext().getResources().getColor(R.color.gw_plate_button_text_stroke_color_currency));
                plateButton.setVisibility(View.VISIBLE);
                plateButtonText.setVisibility(View.VISIBLE);
            }

            //ad playback button
            if (miniGameRewardData.getVideoState().equals(GWMiniGameRewardData.VideoState.AVAILABLE)) {
                plateButton.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_button_green));
                plateButtonText.setOutlineColor(itemView.getContext().getResources().getColor(R.color.gw_plate_button_text_stroke_color_ad));
                plateButton.setVisibility(View.VISIBLE);
                plateButtonText.setVisibility(View.VISIBLE);
            }

            //invisible button
            if (miniGameRewardData.getPointsToUnlock() == 0 && miniGameRewardData.getVideoState().equals(GWMiniGameRewardData.VideoState.UNAVAILABLE)) {
                plateButton.setVisibility(View.GONE);
                plateButtonText.setVisibility(View.GONE);
            }
        } else {
            // Items that are not mini games, and mini games without reward data, get no plate
            // button.
            plateButton.setVisibility(View.GONE);
            plateButtonText.setVisibility(View.GONE);
        }

        //Event items
        if (item instanceof GWMiniGame && ((GWMiniGame) item).isEventGame()) {

            background.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_plate_event));
            title.setTextColor(itemView.getContext().getResources().getColor(R.color.gw_text_event_color));
            iconEvent.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_badge_event));
            iconEvent.setVisibility(View.VISIBLE);
        } else {
            iconEvent.setVisibility(View.INVISIBLE);
        }

        // For items other than mini games the right badge art depends on the show-ad-label
        // setting.
        if (config.getShowAdLabel() && !item.getType().equals(GWBaseData.ItemType.MINI_GAME)) {
            badgeRight.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_download_button_ad));
        } else if (!item.getType().equals(GWBaseData.ItemType.MINI_GAME)) {
            badgeRight.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_download_button));
        }

        // When there is no badge type the left badge is not touched and keeps whatever state the
        // tile had.
        if (item.getBadgeType() != null) {
            if (item.getBadgeType().equals(GWBaseData.BadgeType.NOTIFICATION)) {
                badgeLeft.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_badge_notification));
                badgeLeft.setVisibility(View.VISIBLE);
            } else {
                badgeLeft.setVisibility(View.GONE);
            }
        }


        // The click listener set on the next line is reached only through the performClick calls
        // made by the touch handling, not through normal tap detection.
        attachTouchListener(itemView);
        itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    public final void attachTouchListener(View itemView) {
        // onPressAnimate always returns true, so the view's own touch handling never runs and
        // clicks come only from its performClick calls.
        itemView.setOnTouchListener((v, event) -> onPressAnimate(itemView, v, event));
    }

    public final void onItemClicked(GWBaseData item, View view) {
        // The sound plays for every tap, before routing by type and even when the type matches no
        // branch.
        SoundPlayer.getInstance().playCloseSound(itemView.getContext());

        if (item.getType() == GWBaseData.ItemType.MINI_GAME) {
            if (((GWMiniGame) item).isVideoGallery()) {
                // This cast requires the tile's context to be a FragmentActivity.
                FragmentActivity activity = (FragmentActivity) itemView.getContext();
                // The two callbacks do nothing and return null, so the gallery's result is ignored
                // here.
                FelisVideoGallery.open(activity, null, "ixbenia", IconsViewHolder::provideNullResult, IconsViewHolder::handleNullResult);
            } else {
                startMiniGame(item);
            }
        } else if (item.getType() == GWBaseData.ItemType.CP) {
            startPromo(item);
        } else if (item.getType() == GWBaseData.ItemType.APP) {
            startPromo(item);
        }
    }

    public final void onRewardClicked(View view) {
        // Nothing happens until the controller reports the reward as granted; the reward is then
        // claimed before the dialog is shown.
        if (itemActionHandler.isRewardGranted()) {
            itemActionHandler.claim();
            promoTracker.showRewardDialog();
        }
    }

    public final boolean onPressAnimate(View view, View currentView, MotionEvent motionEvent) {
        Resources resources = view.getContext().getResources();
        int animationDuration = resources.getInteger(R.integer.animation_duration);
        float animationScale = ResourcesCompat.getFloat(resources, R.dimen.animation_scale);
        // A duration of 100 or less turns the animation off and the click fires at once on
        // ACTION_UP. For example, 150 animates while 100 does not.
        if (animationDuration > 100) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN shrinks the view to animationScale on both axes at once over the
                    // configured duration.
                    final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", animationScale);
                    final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", animationScale);

                    scaleX.setDuration(animationDuration);
                    scaleY.setDuration(animationDuration);

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(scaleX).with(scaleY);

                    scaleDown.start();
                    break;
                // On release the view scales back and then clicks; on cancel it scales back
                // without a click. Other actions such as ACTION_MOVE are ignored.
                case MotionEvent.ACTION_UP:
                    animateScale(view, false, animationDuration);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    animateScale(view, true, animationDuration);
                    break;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        // Returning true, including for ACTION_DOWN, is what makes the view receive the rest of
        // the gesture, including the ACTION_UP that triggers the click.
        return true;
    }

    public final void animateScale(View view, boolean isCancelled, int animationDuration) {
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f);

        scaleX.setDuration(animationDuration);
        scaleY.setDuration(animationDuration);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleX).with(scaleY);

        scaleUp.start();
        if (!isCancelled) {
            // The click is delayed by the animation's duration so it fires after the scale-up has
            // finished.
            view.postDelayed(view::performClick, animationDuration);
        }
    }

    public final void startMiniGame(GWBaseData item) {
        // The click event is tracked before the launch is recorded, the fresh-load flag is
        // cleared, and the game is opened by its app id.
        FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaClickEvent(item.getUnitTypeStr(), item.getAppId(), item.getRowIdx(), item.getColIdx(), item.getType().getName(), item.prepareItemConf()));
        IxbeNiaUtils.recordMiniGameLaunch(itemView.getContext(), ((GWMiniGame) item));
        IxbeNiaUtils.setFreshLoad(itemView.getContext(), false);
        IxbeNiaImpl.Companion.getInstance().openMiniGame(item.getAppId());
    }

    /**
     * Serves as the gallery's first callback; it returns no value.
     */
    public static Unit provideNullResult() {
        return null;
    }

    /**
     * Serves as the gallery's result callback; the result string is dropped.
     */
    public static Unit handleNullResult(String result) {
        return null;
    }

    public final void startPromo(GWBaseData item) {
        felisLogger().info(logger, "Starting promo offer " + item.getAppId());
        // An installed app is tracked and launched directly. If launching throws
        // ActivityNotFoundException, the method carries on to the online path below.
        if (PackageInstallChecker.isPackageInstalled(itemView.getContext(), item.getAppId())) {
            try {
                FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaClickEvent(item.getUnitTypeStr(), item.getAppId(), item.getRowIdx(), item.getColIdx(), item.getType().getName(), item.prepareItemConf()));
                IxbeNiaUtils.launchApp(itemView.getContext(), item.getAppId());
                return;
            } catch (ActivityNotFoundException e) {
                felisLogger().info(logger, "Cannot open presumably installed advertiser " + item.getAppId());
            }
        }

        // When offline, the dialog and a no-connection event are shown and tracked, and no spinner
        // appears.
        if (!IxbeNiaUtils.isNetworkAvailable(itemView.getContext())) {
            promoTracker.showNoInternetDialog();
            FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaDialogueEvent("no-connection", item.getAppId(), item.getRowIdx(), item.getColIdx(), item.getType().getName(), item.prepareItemConf()));
            return;
        }

        // A close event labelled "CP" is tracked for APP items as well.
        FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaCloseEvent("CP"));

        final GWDialogSpinner dialog = new GWDialogSpinner(itemView.getContext());
        dialog.show();

        // The offer runs on a background executor; startPromoOffer dismisses the spinner when it
        // finishes.
        CoroutineExecutors.getDefaultExecutor().execute(() -> startPromoOffer(item, dialog));
    }

    // Runs on a background executor; the spinner is dismissed when done.
    public final void startPromoOffer(GWBaseData item, GWDialogSpinner dialog) {
        felisLogger().info(logger, "Starting server promo offer " + item.getAppId());

        try {
            // Only CP items do work here; for an APP item that is not installed, the spinner is
            // shown and then dismissed.
            if (item.getType().equals(GWBaseData.ItemType.CP)) {
                FelisComponentHolder.INSTANCE.getAnalytics().track(new IxbeniaClickEvent(item.getUnitTypeStr(), item.getAppId(), item.getRowIdx(), item.getColIdx(), item.getType().getName(), item.prepareItemConf()));

                // The cast requires every CP item to be a GWOfferData.
                GWOfferData offer = (GWOfferData) item;
                boolean shouldOpenTracking = true;

                // A non-blank action URL is opened instead of the tracking URL. Even if opening it
                // fails and is logged, the tracking URL is still not opened.
                if (IxbeNiaUtils.isNotBlank(offer.getActionUrl())) {
                    try {
                        IxbeNiaUtils.openUri(itemView.getContext(), offer.getActionUrl());
                    } catch (Exception e) {
                        felisLogger().info(logger, "Failed to open promo action url " + offer.getActionUrl());
                    }
                    shouldOpenTracking = false;
                }

                StringBuilder uri = new StringBuilder(offer.getClickUrl());

                // The position is appended only when both indexes are set. For example, row 2 and
                // column 3 add "&lx=2&ly=3" to the click URL.
                if (item.getRowIdx() != -1 && item.getColIdx() != -1) {
                    uri.append("&lx=").append(item.getRowIdx()).append("&ly=").append(item.getColIdx());
                }
                // The URL is resolved even when it will not be opened, and the open flag is passed
                // along.
                String uriStr = clickUrlBuilder.resolveClickUrl(uri.toString(), true, shouldOpenTracking);

                if (shouldOpenTracking && IxbeNiaUtils.isNotBlank(uriStr)) {
                    IxbeNiaUtils.openUri(itemView.getContext(), uriStr);
                }
            }
        } catch (Exception e) {
            // Any exception inside the try is logged here, so the spinner below is still
            // dismissed.
            felisLogger().info(logger, "Error starting promo offer " + ((GWOfferData) item).getId());
        }
        dialog.dismiss();
    }

    public final void loadIcon(GWBaseData item, ImageView icon) {
        // CP and APP icons load from a URL with a placeholder and mask, while mini-game icons come
        // from a drawable looked up by app id. Any other type loads nothing.
        if (item.getType().equals(GWBaseData.ItemType.CP) || item.getType().equals(GWBaseData.ItemType.APP)) {
            ImageLoadingKt.loadUrl(icon, item.getIconUrl(), R.drawable.gw_placeholder_icon, R.drawable.icon_mask);
        } else if (item.getType().equals(GWBaseData.ItemType.MINI_GAME)) {

            // This cast requires the tile's context to be an Activity.
            final int gameIcon = IxbeNiaUtils.getDrawableId(item.getAppId(), (Activity) itemView.getContext());

            //game specific icon or gw_placeholder_icon
            if (gameIcon != 0) {
                ImageLoadingKt.loadUrl(icon, gameIcon, R.drawable.gw_placeholder_icon, R.drawable.icon_mask);
            }
        }
    }
}
