/*
 * Full-screen ads contract that redeclares awaitLoaded with a Boolean continuation.
 */
package com.ixtenix.felis.ads.zenmevia;

import com.ixtenix.felis.ads.FullScreenAds;

public interface ZenmeViaAds extends FullScreenAds {

    @Override
    Object awaitLoaded(kotlin.coroutines.Continuation<? super Boolean> completion);
}
