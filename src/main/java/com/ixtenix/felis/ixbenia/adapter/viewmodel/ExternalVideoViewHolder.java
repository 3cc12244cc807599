/*
 * Builds the list row that hosts one native ad unit. The constructor looks up the unit's child
 * views and stores a GWExternalData built from the key as the holder's only item. It then sizes
 * the media area to 16:9 of the screen width, styles the CTA copy view, and shows or hides the ad
 * label according to the config. getNativeAdViews and getNativeAdExtras then give the found views
 * and a portrait flag, under fixed string keys, to whatever code fills the unit with ad content.
 */
package com.ixtenix.felis.ixbenia.adapter.viewmodel;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ixbenia.data.GWExternalData;
import com.ixtenix.felis.ixbenia.ui.views.GWOutlineTextView;

import java.util.HashMap;
import java.util.Map;

import ixbenia.IxbeNiaUtils;

public class ExternalVideoViewHolder extends GWItemsHolder {

    // Ad unit containers and views.
    public View rootView;
    public LinearLayout unitContainer;
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public LinearLayout titleLayout;
    public TextView adFlagView;
    public Button ctaButton;
    public LinearLayout adChoicesContainer;
    public LinearLayout mediaContainer;
    public GWOutlineTextView ctaCopyView;

    // Ad unit view keys.
    public final String containerViewKey = "NativeAdsContainerView";
    /**
     * These strings are the map keys used by getNativeAdViews and must match the names the reader
     * of that map looks up.
     */
    public final String mediaViewKey = "NativeAdsMediaView";
    public final String iconViewKey = "NativeAdsIconView";
    public final String titleLabelKey = "NativeAdsTitleLabel";
    public final String descriptionLabelKey = "NativeAdsDescriptionLabel";
    public final String ctaButtonKey = "NativeAdsCtaButton";
    public final String adChoicesViewKey = "NativeAdsAdChoicesView";
    public final String adFlagViewKey = "NativeAdsAdFlagView";

    public ExternalVideoViewHolder(@NonNull View itemView, String key, IxbeNiaConfig config) {
        super(itemView);
        rootView = itemView;
        iconView = itemView.findViewById(R.id.ixbeniaGamesListItemIcon);
        titleView = itemView.findViewById(R.id.ixbeniaGamesListItemTitle);
        descriptionView = itemView.findViewById(R.id.ixbeniaGamesListItemDescription);
        titleLayout = itemView.findViewById(R.id.ixbeniaGamesListItemTitleLayout);
        adFlagView = itemView.findViewById(R.id.ixbeniaGamesListItemAdText);
        ctaButton = itemView.findViewById(R.id.ixbeNiaExternalOfferButton);
        adChoicesContainer = itemView.findViewById(R.id.ixbeNiaAdChoicesContainer);
        mediaContainer = itemView.findViewById(R.id.ixbeNiaAdMediaContainer);
        unitContainer = itemView.findViewById(R.id.ixbeNiaUnitExternalContainer);
        ctaCopyView = itemView.findViewById(R.id.ixbeNiaExternalOfferButtonCopy);

        // The holder's item list has exactly one element, so getItems returns only this
        // GWExternalData.
        setSingleItem(new GWExternalData(key));

        // resizeMediaContainer casts the media container's params to LinearLayout.LayoutParams, so
        // the layout must place that container inside a LinearLayout and must contain it.
        resizeMediaContainer();
        configureCtaButton();

        // INVISIBLE rather than GONE keeps the label's space, so hiding it does not shift the
        // views around it.
        if (config.getShowAdLabel()) {
            adFlagView.setVisibility(View.VISIBLE);
        } else {
            adFlagView.setVisibility(View.INVISIBLE);
        }
    }

    public Map<String, View> getNativeAdViews() {
        // The capacity covers the eight possible keys; a view the layout does not contain comes
        // back null from findViewById and is left out of the map.
        HashMap<String, View> ret = new HashMap<>(8);

        if (unitContainer != null) ret.put(containerViewKey, unitContainer);
        if (mediaContainer != null) ret.put(mediaViewKey, mediaContainer);
        if (iconView != null) ret.put(iconViewKey, iconView);
        if (titleView != null) ret.put(titleLabelKey, titleView);
        if (descriptionView != null) ret.put(descriptionLabelKey, descriptionView);
        if (ctaButton != null) ret.put(ctaButtonKey, ctaButton);
        if (adChoicesContainer != null) ret.put(adChoicesViewKey, adChoicesContainer);
        if (adFlagView != null) ret.put(adFlagViewKey, adFlagView);

        return ret;
    }

    public Map<String, Object> getNativeAdExtras() {
        HashMap<String, Object> ret = new HashMap<>(1);
        // The flag is read when the method is called, so it reflects the orientation at that
        // moment rather than at construction.
        ret.put("NativeAdsIsPortrait", IxbeNiaUtils.isPortrait(itemView.getContext()));
        return ret;
    }

    // Media container spans the screen width with a 16:9 aspect ratio.
    public final void resizeMediaContainer() {
        DisplayMetrics displayMetrics = rootView.getContext().getResources().getDisplayMetrics();
        int laterSideLength = displayMetrics.widthPixels;
        float ratio = 9.0f;
        // The float product is truncated before the integer division by 16; for a 1080 px wide
        // screen, 9 * 1080 = 9720 and 9720 / 16 gives 607.
        int smallerSideLength = (int) (ratio * laterSideLength) / 16;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaContainer.getLayoutParams();
        // The params object is changed in place without setLayoutParams; this runs from the
        // constructor, so the new size is used when the view is first laid out.
        layoutParams.height = smallerSideLength;
        layoutParams.width = laterSideLength;
    }

    public final void configureCtaButton() {
        // Whether the CTA text keeps font padding comes from a boolean resource, so it can differ
        // by resource configuration.
        ctaCopyView.setIncludeFontPadding(itemView.getContext().getResources().getBoolean(R.bool.button_font_padding));
        ctaCopyView.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_btn_blank));
    }
}
