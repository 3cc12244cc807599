/*
 * Tags the calling thread's socket traffic with the thread's hash code while the chain runs, and
 * clears the tag in finally even when proceed throws.
 */
package com.ixtenix.felis.core.networking.interceptor

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

class TrafficStatsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        try {
            return chain.proceed(chain.request())
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }
}
