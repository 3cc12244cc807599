/*
 * Combines an OkHttp interceptor with the Loader contract, typed on an Android Context.
 */
package com.ixtenix.felis.core.networking.interceptor

import android.content.Context
import callback.Loader
import okhttp3.Interceptor

interface ContextAwareInterceptor : Interceptor, Loader<Context>
