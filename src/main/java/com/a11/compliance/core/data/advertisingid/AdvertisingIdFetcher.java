/*
 * Contract for fetching advertising ID info as a Kotlin suspend call that completes through a
 * continuation.
 */
package com.a11.compliance.core.data.advertisingid;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface AdvertisingIdFetcher {
  Object fetchAdvertisingId(Context context, Continuation<? super AdvertisingIdInfo> continuation);
}
