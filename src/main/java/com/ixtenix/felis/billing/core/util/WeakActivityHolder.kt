/*
 * Holds a fragment activity through a weak reference and registers a lifecycle observer on it at
 * construction, so the holder lets go of the activity by itself once it is destroyed. Of the
 * observer's callbacks, only onDestroy does work; it calls release, which unregisters the observer
 * and clears the reference, after which getActivity returns null.
 */
package com.ixtenix.felis.billing.core.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class WeakActivityHolder(activity: FragmentActivity) {
    private val activityRef: WeakReference<FragmentActivity> = WeakReference<FragmentActivity>(activity)

    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            release()
        }
    }

    init {
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    fun release() {
        // The observer can only be removed while the activity is still reachable; if it was
        // already collected, only the reference is cleared.
        val activity = getActivity()
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        activityRef.clear()
    }

    fun getActivity(): FragmentActivity? {
        return activityRef.get()
    }
}
