// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): skip settings of
// a video ad, signalled with its load event.
package com.iab.omid.library.outfit7.adsession.media;

/**
 * isAutoPlay and position are stored but not exposed in this stub, while the OM SDK's class also
 * offers isAutoPlay and getPosition.
 */
public final class VastProperties {
    private final boolean isSkippable;
    private final Float skipOffset;
    private final boolean isAutoPlay;
    private final Position position;

    private VastProperties(boolean isSkippable, Float skipOffset, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay, Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(false, null, isAutoPlay, position);
    }

    public boolean isSkippable() {
        return isSkippable;
    }

    public Float getSkipOffset() {
        return skipOffset;
    }
}
