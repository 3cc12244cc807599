/*
 * Collects the eight placeholder views of a native ad layout from a map keyed by
 * NativeAdPlaceholderKeys strings into public final fields, so a renderer such as
 * NativeAdPresenter can read them by name. Each field is set once in the constructor and never
 * changes afterward.
 */
package ad.renderer;

import android.view.View;

import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.AD_CHOICES_VIEW;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.AD_FLAG_VIEW;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.CTA_BUTTON;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.DESCRIPTION_VIEW;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.ICON_VIEW;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.MEDIA_VIEW;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.NATIVE_CONTAINER;
import static com.ixtenix.inventory.api.adapter.NativeAdPlaceholderKeys.TITLE_VIEW;

import java.util.Map;

public class NativeAdViews {
    public final View container;
    public final View iconView;
    public final View titleView;
    public final View descriptionView;
    public final View mediaView;
    public final View ctaButton;
    public final View adChoicesView;
    public final View adFlagView;

    /**
     * The map must not be null, since containsKey is called on it. Each field becomes the mapped
     * view when its key is present and null otherwise, and a key mapped to null also gives null.
     * For example, a map holding only the container and title keys gives a non-null container and
     * titleView and leaves the other six fields null. Extra keys are ignored.
     */
    public NativeAdViews(Map<String, View> adPlaceholders) {
        container = adPlaceholders.containsKey(NATIVE_CONTAINER.getKey())
            ? adPlaceholders.get(NATIVE_CONTAINER.getKey()) : null;
        iconView = adPlaceholders.containsKey(ICON_VIEW.getKey())
            ? adPlaceholders.get(ICON_VIEW.getKey()) : null;
        titleView = adPlaceholders.containsKey(TITLE_VIEW.getKey())
            ? adPlaceholders.get(TITLE_VIEW.getKey()) : null;
        descriptionView = adPlaceholders.containsKey(DESCRIPTION_VIEW.getKey())
            ? adPlaceholders.get(DESCRIPTION_VIEW.getKey()) : null;
        mediaView = adPlaceholders.containsKey(MEDIA_VIEW.getKey())
            ? adPlaceholders.get(MEDIA_VIEW.getKey()) : null;
        ctaButton = adPlaceholders.containsKey(CTA_BUTTON.getKey())
            ? adPlaceholders.get(CTA_BUTTON.getKey()) : null;
        adChoicesView = adPlaceholders.containsKey(AD_CHOICES_VIEW.getKey())
            ? adPlaceholders.get(AD_CHOICES_VIEW.getKey()) : null;
        adFlagView = adPlaceholders.containsKey(AD_FLAG_VIEW.getKey())
            ? adPlaceholders.get(AD_FLAG_VIEW.getKey()) : null;
    }
}
