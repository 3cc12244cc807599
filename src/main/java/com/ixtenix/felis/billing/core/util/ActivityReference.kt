/*
 * Keeps a weak handle to a FragmentActivity and clears it automatically when the activity's
 * lifecycle reports destruction.
 */
package com.ixtenix.felis.billing.core.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

internal class ActivityReference(activity: FragmentActivity) {

  private val activityRef = WeakReference(activity)
  private val lifecycleObserver = object : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
      release()
    }
  }

  init {
    activity.lifecycle.addObserver(lifecycleObserver)
  }

  fun release() {
    // Observer removal must come before clear, since afterwards getActivity yields null and the
    // observer could not be detached.
    getActivity()?.lifecycle?.removeObserver(lifecycleObserver)
    activityRef.clear()
  }

  fun getActivity(): FragmentActivity? {
    return activityRef.get()
  }
}
