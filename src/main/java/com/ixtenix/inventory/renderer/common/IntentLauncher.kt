/*
 * Turns a click-through address into an Android activity launch, and keeps trying other routes
 * when the first one can't be handled. The public entry points build an intent and send it to
 * startIntent, which does the actual start. That intent is a billing intent from
 * BillingDeeplinkParser when it returns one, otherwise a plain ACTION_VIEW. launchActionViewIntent
 * picks its route in a fixed order: billing dispatch, inline Play Store install, internal browser,
 * then the plain view intent. On failure, startIntent, launchApplicationIntent and openInStore
 * pass work to each other: web addresses go to the internal browser, then fallback URLs carried in
 * the intent, then store links, then FallbackUriHandler.
 */
package com.ixtenix.inventory.renderer.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.constants.StoreApp
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.ixtenix.inventory.renderer.legacy.plugins.schemes.Schemes
import fallback.FallbackUriHandler
import java.net.URLDecoder
import navidad.logging.NavidadLoggerProvider

/**
 * Intent dispatch, browser fallback chain, and application launching.
 */
object IntentLauncher {

    @JvmStatic
    fun canResolveIntent(context: Context, intent: Intent): Boolean {
        // Any exception thrown by the package manager counts as unresolvable, so callers get false
        // instead of a crash.
        return kotlin.runCatching {
            context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
        }.getOrDefault(false)
    }

    @JvmStatic
    fun launchActionViewIntent(activity: Activity, uri: Uri?, campaignTitle: String? = null, rendererSettings: RendererSettings? = null) {
        // Billing deep links take priority over every other route, and the rest of the method is
        // skipped when the parser returns an intent.
        val billingIntent = BillingDeeplinkParser.createBillingIntent(activity, uri)
        if (billingIntent != null) {
            // Uses the given activity if it is a FullscreenRendererActivity, otherwise
            // FullscreenRendererActivity.activeActivity; the intent is started directly only when
            // both are absent.
            val fullscreenActivity = (activity as? FullscreenRendererActivity) ?: FullscreenRendererActivity.activeActivity
            when {
                // runOnUiThread makes launchForResult run on the main thread whichever thread this
                // is called from.
                fullscreenActivity != null -> fullscreenActivity.runOnUiThread { dispatchToActivity(fullscreenActivity, billingIntent) }
                else -> startIntent(activity, billingIntent, campaignTitle)
            }
            return
        }

        val storeApp = StoreApp.fromSchemeValue(uri?.scheme)
        // The package id is the part after "?id=" in a store link.
        val packageId = uri.toString().split("?id=").lastOrNull()
        // If the string has no "?id=", split returns one element, so packageId is the whole string
        // rather than null. Install detection then runs only for a store scheme and a package id
        // starting with "com.ixtenix.".
        if (storeApp != null && packageId != null && packageId.startsWith("com.ixtenix.")) {
            FelisLocator.installDetector.detectAppInstall(packageId)
        }

        // Inline install needs all four conditions: settings present, useInlineInstall on, the
        // Google Play scheme, and a package id.
        val shouldUseInlineInstall =
            rendererSettings != null &&
                rendererSettings.useInlineInstall &&
                storeApp === StoreApp.GOOGLE_PLAY &&
                packageId != null
        if (shouldUseInlineInstall) {
            openInPlayStore(packageId, activity)
            return
        }

        val useInternalBrowser = rendererSettings != null && rendererSettings.useInternalBrowser
        if (useInternalBrowser && uri != null) {
            openInBrowser(activity, uri)
            return
        }

        val intent = buildViewIntent(activity, uri)
        // The application context is not an Activity, so startIntent adds FLAG_ACTIVITY_NEW_TASK
        // before starting.
        startIntent(activity.applicationContext, intent, campaignTitle)
    }

    @JvmStatic
    fun launchActionViewIntent(context: Context, uri: Uri?, campaignTitle: String? = null) {
        val intent = buildViewIntent(context, uri)
        startIntent(context, intent, campaignTitle)
    }

    @JvmStatic
    internal fun dispatchToActivity(activity: FullscreenRendererActivity, intent: Intent) {
        activity.launchForResult(intent)
    }

    @JvmStatic
    fun openViewUriWithRequestCode(activity: Activity, uri: Uri?, campaignTitle: String?, requestCode: Int) {
        val intent = buildViewIntent(activity, uri)
        startIntent(activity.applicationContext, intent, campaignTitle, requestCode)
    }

    @JvmStatic
    fun openInStore(context: Context, uri: Uri?) {
        var intent = Intent(Intent.ACTION_VIEW, uri)
        // The store is looked up from the scheme first, then from the full data address.
        var storeApp: StoreApp? = StoreApp.fromSchemeValue(intent.scheme)
        if (storeApp == null) {
            storeApp = StoreApp.fromUri(intent.data)
        }
        // A link that something can already open goes through launchApplicationIntent; the
        // store-specific rewrite below is used only for links that can't be resolved.
        if (canResolveIntent(context, intent)) {
            launchApplicationIntent(context, intent)
            return
        }
        if (storeApp != null) {
            val query = storeApp.query
            val uri = intent.data
            // The store's query is a format string, filled with the query part of the original
            // address (the text after "?").
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format(query, uri!!.query)))
            launchApplicationIntent(context, intent)
        }
    }

    fun openInBrowser(context: Context, uri: Uri) {
        NavidadLoggerProvider.getNavidadLogger()
        // The target URL reaches MraidInternalBrowser as a string extra under "OPEN_URL_KEY".
        val intent = Intent(context, MraidInternalBrowser::class.java)
        val bundle = Bundle()
        bundle.putString("OPEN_URL_KEY", uri.toString())
        intent.putExtras(bundle)
        startIntent(context, intent, "")
    }

    @JvmStatic
    fun openInInternalBrowser(context: Context?, uri: Uri) {
        val intent = Intent(context, MraidInternalBrowser::class.java)
        val bundle = Bundle()
        bundle.putString("OPEN_URL_KEY", uri.toString())
        intent.putExtras(bundle)
        // context must be non-null, or the !! throws.
        startIntent(context!!, intent, "")
    }

    fun buildViewIntent(context: Context, uri: Uri?): Intent {
        // Follows the same billing-first rule as launchActionViewIntent: a billing intent when the
        // parser gives one, else ACTION_VIEW on uri.
        return BillingDeeplinkParser.createBillingIntent(context, uri) ?: Intent(Intent.ACTION_VIEW, uri)
    }

    fun launchApplicationIntent(context: Context, intent: Intent) {
        // A resolvable intent starts directly. Otherwise the method tries the
        // "browser_fallback_url" extra, and without it a market details link for the intent's
        // package.
        if (canResolveIntent(context, intent)) {
            val errorMessage = "Couldn't open the following intent -> $intent in launchApplicationIntent."
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startIntent(context, intent, errorMessage)
            return
        }
        val browserFallbackUrl = intent.getStringExtra("browser_fallback_url")
        if (browserFallbackUrl != null && browserFallbackUrl.isNotEmpty()) {
            val fallbackUri = Uri.parse(browserFallbackUrl)
            val scheme = fallbackUri.scheme
            // A web fallback opens in the internal browser; any other scheme is treated as a store
            // link.
            if (Schemes.HTTP.isEqualTo(scheme) || Schemes.HTTPS.isEqualTo(scheme)) {
                openInBrowser(context, fallbackUri)
            } else {
                openInStore(context, fallbackUri)
            }
        } else {
            val storeApp = StoreApp.fromSchemeValue(intent.scheme)
            // Skipped when the intent's own scheme is already a store scheme, so a store link that
            // can't resolve is not turned into another store link.
            if (storeApp == null) {
                openInStore(context, Uri.parse("market://details?id=" + intent.getPackage()))
            }
        }
    }

    fun openInPlayStore(packageName: String, activity: Activity): Boolean {
        val packageId = "https://play.google.com/d?id=$packageName"
        NavidadLoggerProvider.getNavidadLogger()
        val intent = Intent(android.content.Intent.ACTION_VIEW).apply {
            setPackage("com.android.vending")
            data = Uri.parse(packageId)
            putExtra("overlay", true)
            putExtra("callerId", activity.packageName)
        }
        // Starts for result with request code 0 only when the Play Store package can handle the
        // intent; otherwise nothing is launched and false is returned.
        return if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 0)
            true
        } else {
            false
        }
    }

    /**
     * Returns Unit on a successful start and null on any failure. An unhandled http or https
     * address opens in the internal browser; otherwise fallbacks run in order: the
     * "S.browser_fallback_url" extra, that key inside the data string, then FallbackUriHandler.
     */
    fun startIntent(context: Context, intent: Intent, campaignTitle: String?, requestCode: Int? = null): Unit? {
        // With an Activity, the intent starts for result when a request code is given and as a
        // plain start otherwise. Any other context first gets FLAG_ACTIVITY_NEW_TASK.
        val outcome = kotlin.runCatching {
            NavidadLoggerProvider.getNavidadLogger()
            intent.toUri(0)
            intent.action
            intent.toString()
            if (context is Activity) {
                if (requestCode != null) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        val throwable = outcome.exceptionOrNull()
        if (throwable != null) {
            val intentData = intent.data
            if (throwable is ActivityNotFoundException && intentData != null &&
                (Schemes.HTTP.isEqualTo(intentData.scheme) || Schemes.HTTPS.isEqualTo(intentData.scheme))
            ) {
                // A web address opens in the internal browser, which ends handling, so the
                // fallback steps below do not run. Other schemes go on to those steps.
                openInBrowser(context, intentData)
                return null
            }
            // The fallback address starts as a new ACTION_VIEW intent through this same method, so
            // its own failures get the same handling; this call returns null either way.
            if (intent.hasExtra("S.browser_fallback_url")) {
                val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("S.browser_fallback_url")))
                startIntent(context, fallbackIntent, campaignTitle, requestCode)
                return null
            }
            val intentDataString = intent.dataString
            // The data string can carry the fallback as ";"-separated key=value segments. The
            // first matching segment's value is URL-decoded and started like the extra above, so
            // "S.browser_fallback_url=a%20b" gives "a b".
            if (intentDataString != null && intentDataString.contains("S.browser_fallback_url")) {
                val dataSegments = intent.dataString?.split(";") ?: emptyList()
                for (segment in dataSegments) {
                    if (!segment.startsWith("S.browser_fallback_url")) continue
                    val fallbackUrl = URLDecoder.decode(segment.split("=")[1], "UTF-8")
                    val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                    startIntent(context, fallbackIntent, campaignTitle, requestCode)
                    return null
                }
            }
            // This is the last resort. Its outcome does not change the result: the method returns
            // null whether it throws or not, because the first start already failed.
            val handled = runCatching {
                FallbackUriHandler().handle(intent.toUri(0).toString(), context)
            }
            if (handled.exceptionOrNull() != null) {
                return null
            }
        }
        // Unit when the first start succeeded, null when it threw and no branch above returned
        // early.
        return outcome.getOrNull()
    }
}
