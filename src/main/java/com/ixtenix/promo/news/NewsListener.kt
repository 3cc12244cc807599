/*
 * Callback for delivering news data and changes in loading and refresh state.
 */
package com.ixtenix.promo.news

interface NewsListener {
    fun onData(data: Any?)

    fun onLoadingChanged(refreshing: Boolean)

    fun onRefreshChanged(refreshing: Boolean)
}
