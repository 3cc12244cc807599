/*
 * A single-method contract for fetching an identifier through a Kotlin Continuation.
 */
package com.ixtenix.felis.core.info.uid.provider;

import kotlin.coroutines.Continuation;

public interface UidFetcher {
    Object fetchUid(Continuation continuation);
}
