/*
 * Subclasses FragmentActivity and adds public methods that call the FragmentActivity
 * implementation of each lifecycle and memory callback directly. They give other code a way to run
 * the framework behaviour without going through this class's own override. Android requires these
 * super calls during the matching callback, and omitting onCreate, onResume and the like raises
 * SuperNotCalledException.
 */
package com.ixtenix.felis.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle

import androidx.fragment.app.FragmentActivity

open class FelisFragmentActivity : FragmentActivity() {

    // region Activity Delegate

    fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Calling onCreate here from an override would recurse, while this method reaches the base
     * implementation directly.
     */
    fun fragmentActivityOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun fragmentActivityOnDestroy() {
        super.onDestroy()
    }

    fun fragmentActivityOnLowMemory() {
        super.onLowMemory()
    }

    fun fragmentActivityOnNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    fun fragmentActivityOnPause() {
        super.onPause()
    }

    fun fragmentActivityOnResume() {
        super.onResume()
    }

    fun fragmentActivityOnStart() {
        super.onStart()
    }

    fun fragmentActivityOnStop() {
        super.onStop()
    }

    fun fragmentActivityOnTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * The base Activity version of this overload calls onCreate(Bundle), which still dispatches to
     * any override.
     */
    fun fragmentActivityOnCreate(savedInstanceState: Bundle?,
                                 persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    // endregion
}
