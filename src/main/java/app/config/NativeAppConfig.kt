/*
 * Holds two optional banners, each of which may be null independently.
 */
package app.config

data class NativeAppConfig(
        val privacyPolicyBanner: PrivacyPolicyBanner?,
        val appUpdateBanner: AppUpdateBanner?
)
