/*
 * Combines the privacy policy banner and the update banner into one NativeAppConfig, which is null
 * only when neither can be built.
 */
package app.config.mapping

import app.config.AppUpdateBanner
import app.config.NativeAppConfig
import app.config.PrivacyPolicyBanner
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.toPrivacyBanner(): NativeAppConfig? {
    val privacyPolicyBanner = toPrivacyBannerData()
    val appUpdateBanner = toPrivacyLinks()
    return if (privacyPolicyBanner == null && appUpdateBanner == null) {
        null
    } else {
        NativeAppConfig(privacyPolicyBanner, appUpdateBanner)
    }
}


fun RemoteConfigData.toPrivacyBannerData(): PrivacyPolicyBanner? {
    return this.nativePrivacyPolicyBanner?.let {
        PrivacyPolicyBanner(
            bannerId = it.bannerId,
            title = it.title,
            url = it.url
        )
    }
}

/**
 * A titled banner needs both updateAction and updateTitle; if either is missing, only a non-null
 * updateUrl yields a banner, with null title and buttonTitle. For example, a title with no action
 * but a url gives a url-only banner.
 */
fun RemoteConfigData.toPrivacyLinks(): AppUpdateBanner? {
    return if (updateAction != null && updateTitle != null) {
        AppUpdateBanner(
            title = updateTitle!!,
            buttonTitle = updateAction!!,
            url = updateUrl
        )
    } else {
        updateUrl?.let { AppUpdateBanner(title = null, buttonTitle = null, url = it) }
    }

}
