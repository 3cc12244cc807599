/*
 * Keeps one factory-made value per ComponentActivity and drops it when that activity's lifecycle
 * reaches onDestroy. getOrCreate checks the map, and on a miss runs the factory, posts observer
 * registration to the UI thread, then stores the value with putIfAbsent. The ActivityObserver
 * created there later removes the entry from the shared map.
 */
package com.ixtenix.felis.core.util

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

internal class ActivityCache {

    private val activities = ConcurrentHashMap<ComponentActivity, CachedValue>()

    /**
     * On a miss the factory runs before any map write, so two racing callers may both invoke it.
     */
    fun getOrCreate(activity: ComponentActivity, factory: () -> Any?): Any? =
        (activities[activity] ?: CachedValue(factory()).let {
            activity.runOnUiThread {
                registerLifecycleObserver(activity, this@ActivityCache)
            }
            // putIfAbsent returns the value another thread stored first, if any, so every caller
            // gets that one CachedValue.
            activities.putIfAbsent(activity, it) ?: it
        }).value

    /**
     * Wrapping lets a null factory result be cached, since ConcurrentHashMap rejects null values.
     */
    class CachedValue(val value: Any?)

    companion object {
        private fun registerLifecycleObserver(activity: ComponentActivity, cache: ActivityCache) {
            activity.lifecycle.addObserver(
                ActivityObserver(
                    cache = cache,
                    activity = activity
                )
            )
        }
    }

    class ActivityObserver(private val cache: ActivityCache, private val activity: ComponentActivity) :
        DefaultLifecycleObserver {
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
            // Removing the entry here stops the map from holding a destroyed activity as a key.
            cache.activities.remove(activity)
        }

    }

}
