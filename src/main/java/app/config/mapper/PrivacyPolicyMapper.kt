/*
 * Combines the native privacy banner and the update banner into NativeAppConfig, which is null
 * only when both are absent. The update banner takes title, action and url when both action and
 * title are set. Otherwise a url alone still yields a banner with null title and action, and no
 * url yields no banner.
 */
package app.config.mapper

import app.config.AppUpdateBanner
import app.config.NativeAppConfig
import app.config.PrivacyPolicyBanner
import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData.toPrivacyPolicy(): NativeAppConfig? {
    val nativePrivacyBanner = toNativePrivacyBanner()
    val nativePrivacyPolicyLinks = toPrivacyPolicyLinks()

    return if (nativePrivacyBanner != null || nativePrivacyPolicyLinks != null) {
        NativeAppConfig(
            privacyPolicyBanner = nativePrivacyBanner,
            appUpdateBanner = nativePrivacyPolicyLinks
        )
    } else {
        null
    }
}

@Suppress("ktlint:standard:function-naming")
private fun RemoteConfigData.toNativePrivacyBanner(): PrivacyPolicyBanner? {
    return nativePrivacyPolicyBanner?.let {
        PrivacyPolicyBanner(
            id = it.id,
            title = it.title,
            url = it.url
        )
    }
}

@Suppress("ktlint:standard:function-naming")
private fun RemoteConfigData.toPrivacyPolicyLinks(): AppUpdateBanner? {
    return if (updateAction != null && updateTitle != null) {
        AppUpdateBanner(
            title = updateTitle,
            action = updateAction,
            url = updateUrl
        )
    } else {
        // For example, a title with no action but with a url gives a url-only banner, and the
        // title is dropped.
        updateUrl?.let {
            AppUpdateBanner(
                title = null,
                action = null,
                url = it
            )
        }
    }
}
