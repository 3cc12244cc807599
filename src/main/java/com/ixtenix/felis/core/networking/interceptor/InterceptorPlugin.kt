package com.ixtenix.felis.core.networking.interceptor

import app.loader.Loader
import okhttp3.Interceptor

/**
 * An OkHttp interceptor another module adds to the core's HTTP client through ServiceLoader; it
 * is loaded with the application context first.
 */
interface InterceptorPlugin : Loader, Interceptor
