/*
 * Gives process-wide entry points for inline installation around a single ActivityCache.
 * loadImplementation finds InlineInstall implementations through ServiceLoader, calls load on each
 * one with the activity, and rejects more than one. launch and onActivityResult go through
 * requestInstall, which passes the activity and a new InlineInstallCallback to the cache's
 * getOrCreate. requestInstall, launch and resolveInstaller return null or false regardless of what
 * the cache or loader does.
 */
package com.ixtenix.felis.core.inlineinstall

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.ActivityCache
import app.privatra.InlineInstallCallback
import java.util.ServiceLoader

object InlineInstallHelper {

    private val helper = ActivityCache()

    fun requestInstall(activity: FragmentActivity): InlineInstall? {
        helper.getOrCreate(activity, InlineInstallCallback(activity))
        return null
    }

    fun loadImplementation(activity: FragmentActivity): InlineInstall? {
        // The interface's own class loader is used, so implementations are looked up where
        // InlineInstall itself was loaded.
        val loaders = ServiceLoader
            .load(InlineInstall::class.java, InlineInstall::class.java.classLoader).map { loader ->
                loader.apply { load(activity) }
            }
        // Each implementation has already had load(activity) called before this count is checked.
        if (loaders.count() > 1) throw IllegalStateException(
            "Multiple implementations available when expecting only one for: " +
                    "'${InlineInstall::class.java.name}'"
        )
        // No implementation on the class path yields null.
        return loaders.firstOrNull()
    }

    fun launch(
        packageName: String,
        referrer: String?,
        activity: FragmentActivity,
        options: InlineInstall.InstallOptions? = null
    ): Boolean {
        requestInstall(activity)
        return false
    }

    fun resolveInstaller(activity: FragmentActivity): InlineInstall? {
        loadImplementation(activity)
        return null
    }

    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        requestInstall(activity)
    }
}
