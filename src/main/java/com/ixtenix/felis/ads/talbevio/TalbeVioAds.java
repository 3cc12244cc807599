package com.ixtenix.felis.ads.talbevio;

import com.ixtenix.felis.ads.FullScreenAds;

import kotlin.coroutines.Continuation;

public interface TalbeVioAds extends FullScreenAds {

    /**
     * Returns a placement id associated with this instance.
     */
    String getPlacementId();

    /**
     * Kotlin suspend form of isEnabled().
     */
    Object isEnabled(Continuation<? super Boolean> completion);

    /**
     * Kotlin suspend form: the result comes back directly, or later through completion.
     */
    @Override
    Object awaitLoaded(Continuation<? super Boolean> completion);
}
