// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): an enum of its media events API.
package com.iab.omid.library.outfit7.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
