/*
 * Builds the immutable configuration once, at construction. It passes the AppContextTask's
 * application context, device info, metadata and configuration to ImmutableConfigKt.d and keeps
 * the result in immutableConfig.
 */
package tasks.config

import com.bugsnag.android.internal.ImmutableConfig
import com.bugsnag.android.internal.ImmutableConfigKt
import com.bugsnag.android.internal.a_2
import com.bugsnag.android.x_2
import com.bugsnag.android.y_2

/**
 * Task which loads immutable config data.
 */
internal class ConfigTask(
    underlying: AppContextTask,
    deviceInfo: x_2,
    slowMetadata: y_2,
    configuration: a_2,
) : ConfiguredTask(configuration) {

    val immutableConfig: ImmutableConfig = ImmutableConfigKt.d(
        underlying.appContext,
        deviceInfo,
        slowMetadata,
        configuration
    )
}
