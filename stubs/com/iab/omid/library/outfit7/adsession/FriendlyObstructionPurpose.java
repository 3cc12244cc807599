// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): an enum of its ad session API.
package com.iab.omid.library.outfit7.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
