package ads.adapter

import ads.errors.AdLoadFailure

/**
 * What the adapter's event dispatcher tells the selection that loads the adapter: the load failed
 * or finished.
 */
interface ViewAnimator {
    fun onLoadFailed(adapter: AbstractAdAdapter, failure: AdLoadFailure)

    fun onCompleted(adapter: AbstractAdAdapter)
}
