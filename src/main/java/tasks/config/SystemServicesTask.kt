/*
 * Fetches the storage and activity managers once, at construction, from the AppContextTask's
 * application context. Either one may be null.
 */
package tasks.config

import android.app.ActivityManager
import android.os.storage.StorageManager
import com.bugsnag.android.b0_2
import com.bugsnag.android.internal.a_2

internal class SystemServicesTask(
    underlying: AppContextTask,
    configuration: a_2
) : ConfiguredTask(configuration) {

    val storageManager: StorageManager? = b0_2.d(underlying.appContext)
    val activityManager: ActivityManager? = b0_2.a(underlying.appContext)
}
