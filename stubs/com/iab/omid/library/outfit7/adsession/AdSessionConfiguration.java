// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): what a session
// measures and who signals its events.
package com.iab.omid.library.outfit7.adsession;

public final class AdSessionConfiguration {
    final CreativeType creativeType;
    final Owner impressionOwner;
    final Owner mediaEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, Owner impressionOwner, Owner mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner,
            boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null) {
            throw new IllegalArgumentException("Creative type, impression type and impression owner are required");
        }
        return new AdSessionConfiguration(creativeType, impressionOwner, mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner);
    }
}
