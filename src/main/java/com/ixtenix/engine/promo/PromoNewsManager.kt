/*
 * Connects a news plugin to the game engine. Open and back requests run on the UI thread and go to
 * newsPlugin. The atomic newsShown flag pairs one engineBinding.pause with one
 * engineBinding.resume for each time news is shown. Close, ready and button events are sent back
 * as string messages to "PromoNewsPlugin" through engineMessenger. initNews registers this object
 * as the application lifecycle observer and as the plugin's callback, and after that lifecycle
 * events are forwarded to newsPlugin. The enabled and talbeVioReady flags gate the message and
 * impression path.
 */
package com.ixtenix.engine.promo

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.ApplicationState
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.Ads
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.promo.news.NewsCallback
import com.ixtenix.promo.news.NewsContext
import com.ixtenix.promo.news.NewsCreativeListener
import com.ixtenix.promo.news.NewsCreativeRef
import com.ixtenix.promo.news.NewsInteraction
import com.ixtenix.promo.news.NewsManager
import com.ixtenix.promo.news.NewsPlugin
import app.locator.TimestampFormats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging2.Logger3
import app.logging2.NameRegistry
import app.talbevio.TalbeVioManager
import promo.news.NewsFetcher
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class PromoNewsManager(
    private val activity: FragmentActivity,
    private val engineMessenger: EngineMessengerApi,
    private val engineBinding: EngineBinding,
    config: Config,
    private val ads: Ads,
    private val scope: CoroutineScope,
    private val applicationState: ApplicationState
) : LegacyPromoNews,
    NewsCallback,
    NewsCreativeListener,
    DefaultLifecycleObserver {

    companion object {
        /**
         * The logger's name is used as the breadcrumb category in every
         * FelisErrorReporting.reportBreadcrumb call here.
         */
        val log: Logger3 = NameRegistry.interned("PromoNewsManager")
    }

    /**
     * This is true between a recorded pause and its resume. compareAndSet(false, true) lets only
     * the first open pause the engine, so calling openZenmeVia twice pauses once.
     */
    private val newsShown = AtomicBoolean(false)
    private val newsPlugin = NewsPlugin(activity)
    /**
     * When false, onMessage drops messages and onTalbeVioButtonImpression returns early.
     */
    private var enabled = true
    /**
     * updateTalbeVioButton sets this, and the first accepted button impression clears it.
     */
    private var talbeVioReady = false

    init {
        // On each emission of the subscription, the observer calls newsPlugin.deferPause.
        config.subscribeTo {
            it.fetchRemote()
        }.observeForever {
            newsPlugin.deferPause()
        }
    }

    /**
     * Disabling also clears talbeVioReady, so a button impression that arrives later does
     * nothing until a new message marks news ready again.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            talbeVioReady = false
        }
    }

    override fun initNews() {
        // Both registrations run on the UI thread. Once the observer is added, onPause, onResume
        // and onDestroy reach the plugin.
        activity.runOnUiThread {
            FelisErrorReporting.reportBreadcrumb(log.name, "initNews")
            applicationState.lifecycle.addObserver(this)
            newsPlugin.init(this)
        }
    }

    override fun openTalbeVio() {
        activity.runOnUiThread {
            FelisErrorReporting.reportBreadcrumb(log.name, "openTalbeVio")
            newsPlugin.loadAndShow()
            // Skipped when the current item sets isSkipFullScreenCheck. newsShown stays false then,
            // so onZenmeViaClosed skips the hidden notification as well and the pair stays balanced.
            if (!(newsPlugin.secondaryState.manager.current?.data?.isSkipFullScreenCheck ?: false) &&
                newsShown.compareAndSet(false, true)
            ) {
                engineBinding.pause()
            }
        }
    }

    override fun openZenmeVia() {
        TimestampFormats.logger()
        activity.runOnUiThread {
            FelisErrorReporting.reportBreadcrumb(log.name, "openZenmeVia")
            // This pauses before showPrimary, while openTalbeVio shows first and pauses
            // afterwards.
            if (newsShown.compareAndSet(false, true)) {
                engineBinding.pause()
            }
            newsPlugin.showPrimary()
        }
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        TimestampFormats.logger()
        activity.runOnUiThread {
            FelisErrorReporting.reportBreadcrumb(log.name, "openTalbeVioOnPlacement")
            // Unlike openTalbeVio, there is no skip check here, so the first open on a placement
            // always records a pause.
            newsPlugin.selectPage(placement)
            if (newsShown.compareAndSet(false, true)) {
                engineBinding.pause()
            }
        }
    }

    override fun onBackPressed() {
        activity.runOnUiThread {
            FelisErrorReporting.reportBreadcrumb(log.name, "onBackPressed")
            newsPlugin.onBackPressed()
        }
    }

    fun onNewsClosed() {
        TimestampFormats.logger()
        // getAndSet(false) resumes only when a pause was recorded. "SetNewsClosed" with "false" is
        // sent either way.
        if (newsShown.getAndSet(false)) {
            engineBinding.resume()
        }
        engineMessenger.send("PromoNewsPlugin", "SetNewsClosed", false.toString())
    }

    fun onZenmeViaClosed() {
        TimestampFormats.logger()
        // Resumes only if a show was recorded, so pauses skipped by openTalbeVio are not
        // resumed here.
        if (newsShown.compareAndSet(true, false)) {
            engineBinding.resume()
        }
        engineMessenger.send("PromoNewsPlugin", "SetNewsClosed", true.toString())
    }

    override fun onNewsHidden() {
        newsPlugin.deferShow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        newsPlugin.onConfigurationChanged(newConfig)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Destroy passes true to pause, and a plain onPause passes false.
        newsPlugin.pause(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        newsPlugin.pause(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        newsPlugin.resume()
    }

    override fun onSwipeChanged(ready: Boolean) {
        // Runs in the given scope. Readiness is reported only when the zenmeVia ad fails to load:
        // if awaitLoaded returns true, no "SetNewsReady" is sent.
        scope.launch {
            if (!ads.zenmeVia().awaitLoaded()) {
                notifyNewsReady(ready)
            }
        }
    }

    fun notifyNewsReady(ready: Boolean) {
        // The Boolean is sent as the text "true" or "false".
        engineMessenger.send("PromoNewsPlugin", "SetNewsReady", ready.toString())
    }

    override fun onMessage(message: String?) {
        // When disabled, the message is dropped and talbeVioReady keeps its previous value.
        if (enabled) {
            updateTalbeVioButton(message)
        }
    }

    fun updateTalbeVioButton(img: String?) {
        try {
            TimestampFormats.logger()
            // A null image means no manual news. It is sent as an empty "img" string and
            // "SetTalbeVioReady" is sent as "false".
            talbeVioReady = img != null
            val unityMessage = JSONObject()
            unityMessage.put("img", img ?: "")
            // The button image is sent before the ready flag. For img "a.png", the payload is
            // {"img":"a.png"} and is followed by "SetTalbeVioReady" with "true".
            engineMessenger.send("PromoNewsPlugin", "UpdateTalbeVioButton", unityMessage.toString())
            engineMessenger.send("PromoNewsPlugin", "SetTalbeVioReady", if (img != null) "true" else "false")
        } catch (e: JSONException) {
            TimestampFormats.logger()
        }
    }

    override fun onTalbeVioButtonImpression() {
        // Only one impression is committed per ready message. A second impression finds
        // talbeVioReady false and returns.
        if (!enabled || !talbeVioReady) {
            return
        }
        // The flag is cleared before commitSelection, so an impression that arrives during the
        // commit does not commit again.
        talbeVioReady = false
        FelisErrorReporting.reportBreadcrumb(log.name, "onTalbeVioButtonImpression")
        newsPlugin.commitSelection()
    }

    override fun onPageClosed(newsManager: NewsManager) {
        // TalbeVioManager and NewsFetcher pages close through the auto path, which sends
        // "SetNewsClosed" with true. All other managers send false.
        val isOnline = newsManager is TalbeVioManager || newsManager is NewsFetcher
        TimestampFormats.logger()
        if (isOnline) {
            onZenmeViaClosed()
        } else {
            onNewsClosed()
        }
    }

    fun onNativeDialogCancelled() {
        TimestampFormats.logger()
        // Same resume rule as onZenmeViaClosed, but it sends "_NativeDialogCancelled" with an
        // empty payload.
        if (newsShown.compareAndSet(true, false)) {
            engineBinding.resume()
        }
        engineMessenger.send("PromoNewsPlugin", "_NativeDialogCancelled", "")
    }

    override fun onLinkOpened(placementData: String) {
        notifyTalbeVioReadyForPlacements(placementData)
    }

    fun notifyTalbeVioReadyForPlacements(placementData: String?) {
        TimestampFormats.logger()
        // A null placement string sends nothing.
        if (placementData == null) return
        engineMessenger.send("PromoNewsPlugin", "SetTalbeVioReadyForPlacements", placementData)
    }

    override fun showAd(interaction: NewsInteraction, newsContext: NewsContext, handler: NewsCreativeRef, canClose: Boolean) {
        // The click is handed to the interaction with the activity as its context, together with
        // the caller's canClose value.
        interaction.handleClick(newsContext, handler, activity, canClose)
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onClosed() {
        // Closing is handled as a native dialog cancel, which resumes the engine if a show was
        // recorded.
        onNativeDialogCancelled()
    }

    /**
     * Always reports false, whatever the current news state.
     */
    override fun canClose() = false
}
