/*
 * Builds and runs a full-screen game wall on Android from a remote configuration and a JSON list
 * of mini games, offers and connected apps. load injects the dependencies, registers this instance
 * as the shared manager, watches the config and listens to the app lifecycle. setListener then
 * stores the host callback and calls start, which reports availability and may request a native
 * ad. show inflates a holder and the main view, fills a RecyclerView through
 * GridRecyclerViewAdapter and navigates to the game wall destination. Closing, back press and
 * opening a mini game all tear the view down through setBannerVisible, and layout being non-null
 * is what marks the wall as shown.
 */
package com.ixtenix.felis.ixbenia

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.FelisComponentHolder
import com.ixtenix.felis.core.R as CoreR
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.ixbenia.adapter.GridRecyclerViewAdapter
import com.ixtenix.felis.ixbenia.adapter.ImpressionTracker
import com.ixtenix.felis.ixbenia.adapter.SnapHelperOneByOne
import com.ixtenix.felis.ixbenia.data.IxbeNiaData
import com.ixtenix.felis.ixbenia.data.IxbeNiaMiniGame
import com.ixtenix.felis.ixbenia.utils.TopDecorator
import com.ixtenix.felis.ixbenia.utils.TouchImageView
import com.ixtenix.felis.navigation.extension.getNavigation
import app.navigation.destinations.Destination
import com.ixtenix.felis.ui.dialog.NoInternetDialog
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider
import com.squareup.moshi.Types
import app.di2.FelisComponent2
import navigation.NavigationDestination
import app.quatatix.IxbeniaCloseEvent
import app.quatatix.IxbeniaOpenEvent
import ixbenia.SoundPlayer
import ixbenia.IxbeNiaUtils.getSession
import ixbenia.IxbeNiaUtils.isFreshLoad
import ixbenia.IxbeNiaUtils.isPortrait
import ixbenia.IxbeNiaUtils.setFreshLoad
import ixbenia.IxbeNiaUtils.setSession
import injection.GameWallInjector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import logging.felisLogger
import app.evvenia.RewardTimerController
import services.ServiceLookup

/**
 * Implements the game wall API and also observes the application lifecycle, so video playback and
 * open or close analytics follow the app going to the background and back.
 */
class IxbeNiaImpl : IxbeNiaApi, DefaultLifecycleObserver {

    /**
     * These lateinit fields are filled by GameWallInjector in load, so every other method needs
     * load to have run first.
     */
    lateinit var config: Config

    lateinit var applicationState: LifecycleProvider
    lateinit var rewardHandler: RewardTimerController

    lateinit var jsonParser: JsonParser

    lateinit var mainScope: CoroutineScope
    lateinit var storageDispatcher: CoroutineDispatcher

    lateinit var activity: FragmentActivity

    /**
     * Host callback, which load does not set; it arrives through setListener on the shared manager
     * instance.
     */
    private var callback: IxbeNiaApi.IxbeNiaListener? = null
    /**
     * Set while a mini game is launched so handleBackPress ignores back presses; show resets it.
     */
    private var miniGameOpen = false
    private var ixbeNiaConfig: IxbeNiaConfig? = null
    private var layout: ConstraintLayout? = null

    /**
     * Guard the reward and video gallery tiles against being inserted twice into the same mini
     * game list; showMessage clears them when a new list arrives.
     */
    private var rewardAdded = false
    private var videoGalleryAdded = false
    private var adapter: GridRecyclerViewAdapter? = null
    /**
     * Holds the result of isPortrait and picks a vertical list when true, or a horizontal list
     * with scroll buttons when false.
     */
    private var tablet = true
    private var noInternetDialog: NoInternetDialog? = null
    private var recyclerView: RecyclerView? = null
    private var closeButton: TouchImageView? = null
    private var headerContent: ConstraintLayout? = null
    /**
     * Outer holder built by show; it is readable from outside so the host can place it, and
     * attachLayout re-inflates the main view into it.
     */
    var container: FrameLayout? = null
        private set
    private var notchHolder: FrameLayout? = null
    private var notch: ImageView? = null
    private var bannerView: FrameLayout? = null
    private var headerShadow: ImageView? = null
    private var titleView: TextView? = null
    private var scrollLeft: AppCompatImageView? = null
    private var scrollRight: AppCompatImageView? = null

    private val ixbeNiaData = IxbeNiaData()

    /**
     * Injection runs first because configFlow below relies on the injected config and activity.
     * The config is observed with the injected activity as owner, and adding this object to the
     * application lifecycle is what makes onPause, onResume and onDestroy fire.
     */
    override fun load(activity: FragmentActivity) {
        GameWallInjector.factory().create(FelisComponent2.instanceOrThrow(), activity).inject(this)
        manager = this

        val configFlow = config.subscribeTo { it.getIxbeNia() }
        configFlow.observe(this.activity) { applyConfig(this, it as IxbeNiaConfig?) }

        applicationState.lifecycle.addObserver(this)
    }

    /**
     * Runs on storageDispatcher because it reads a raw resource. If the file cannot be read,
     * ixbeNiaConfig stays unchanged; if it parses to null, the new config gets an empty settings
     * list. Either way the new config carries only layout settings, replacing whatever
     * ixbeNiaConfig held.
     */
    private suspend fun loadDefaultLayout() = withContext(storageDispatcher) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Loading default layout configuration settings")
        val type = Types.newParameterizedType(MutableList::class.java, LayoutSetting::class.java)
        val defaultLayout = readDefaultLayout()
        if (defaultLayout != null) {
            val defaultLayoutSettings: List<LayoutSetting> =
                jsonParser.fromJsonType<List<LayoutSetting>>(type, defaultLayout) ?: emptyList()
            ixbeNiaConfig = IxbeNiaConfig(layoutSettings = defaultLayoutSettings)
        }
    }

    /**
     * Acts only while the wall is shown and no mini game is open. It passes false to
     * setBannerVisible, so the navigation back stack is not cleared here. It returns true in every
     * case, so callers always see the press as handled.
     */
    fun handleBackPress(): Boolean {
        if (layout != null && !miniGameOpen) {

            callback?.run {
                dismiss()
                isShowing()
            }

            setFreshLoad(activity, true)
            setBannerVisible(false)
        }
        return true
    }

    /**
     * Despite its name, the parameter only decides whether the game wall back stack is cleared.
     * Clearing layout afterwards makes isLayoutShown false, so the lifecycle callbacks stop
     * tracking events until show runs again.
     */
    override fun setBannerVisible(popBackStack: Boolean) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Hide game wall called popBackStack: $popBackStack")

        if (popBackStack) {
            activity.getNavigation().clearBackStack(R.id.felis_navigation_game_wall)
        }

        layout?.run {
            removeAllViews()
            visibility = View.GONE
        }
        layout = null
        callback?.onBack()
    }

    private fun onCloseClicked(view: View) {
        // Disabling the button stops repeated taps from closing twice; each new inflate creates a
        // fresh, enabled button.
        view.isEnabled = false

        callback?.run {
            dismiss()
            isShowing()
        }

        // Marks the next show as a fresh load, which makes show increment the session counter.
        setFreshLoad(activity, true)

        FelisComponentHolder.analytics.track(IxbeniaCloseEvent("close"))
        SoundPlayer.getInstance().playCloseSound(activity.applicationContext)
        setBannerVisible(true)
    }

    /**
     * Moves one item back from the first visible one. The left button starts disabled and is
     * disabled again whenever position 0 is first visible, so in normal use the target is at least
     * 0.
     */
    private fun onScrollLeftClicked(gridView: RecyclerView) {
        gridView.smoothScrollToPosition(getFirstVisiblePosition() - 1)
    }

    private fun onScrollRightClicked(gridView: RecyclerView) {
        gridView.smoothScrollToPosition(getFirstVisiblePosition() + 1)
    }

    /**
     * Setting miniGameOpen first keeps handleBackPress from acting while the host handles the mini
     * game. Going through manager targets the instance registered in load, and passing true clears
     * the game wall back stack.
     */
    fun openMiniGame(miniGameId: String) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Open mini game with id: $miniGameId")
        miniGameOpen = true

        callback?.run {
            dismiss()
            handleAction(miniGameId)
        }

        FelisComponentHolder.analytics.track(IxbeniaCloseEvent("minigame"))
        manager?.setBannerVisible(true)
    }

    @SuppressLint("InflateParams")
    private fun inflateLayout(): ConstraintLayout {
        // Each inflate re-reads orientation, so a new layout follows the current screen shape.
        tablet = isPortrait(activity)

        val inflater = LayoutInflater.from(activity)

        val newLayout = inflater.inflate(R.layout.gw_main_view, null, false) as ConstraintLayout
        newLayout.id = R.id.constraint_ixbenia_main

        // Both tiles go in at index 0, so the gallery ends up first. For example, [a, b] with both
        // enabled becomes [gallery, reward, a, b]. The create methods set the guard flags, so a
        // later inflate with the same list adds nothing.
        if (rewardHandler.isActive() && !rewardAdded) {
            ixbeNiaData.ixbeNiaMiniGames.add(0, createRewardGame())
        }
        if (ixbeNiaConfig?.showVideoGallery == true && !videoGalleryAdded) {
            ixbeNiaData.ixbeNiaMiniGames.add(0, createVideoGalleryGame())
        }

        // A new adapter is built on every inflate from the current config, data and callback, so
        // changes made earlier are picked up here.
        adapter = GridRecyclerViewAdapter(activity, ixbeNiaConfig, ixbeNiaData, callback, rewardHandler)

        recyclerView = newLayout.findViewById<RecyclerView?>(R.id.recyclerview_main)?.apply {
            setHasFixedSize(true)
            adapter = this@IxbeNiaImpl.adapter

            if (tablet) {
                layoutManager = LinearLayoutManager(activity.applicationContext)
            } else {
                layoutManager = LinearLayoutManager(activity.applicationContext, LinearLayoutManager.HORIZONTAL, false)
                setupScrollButtons(newLayout, this)
            }

            // Registered after the layout manager is set, because ImpressionTracker is given that
            // exact LinearLayoutManager.
            addOnScrollListener(ImpressionTracker(layoutManager as LinearLayoutManager, ixbeNiaConfig))
        }

        closeButton = newLayout.findViewById<TouchImageView?>(R.id.imageview_header_close)?.apply {
            setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.gw_btn_close))
            setOnClickListener(::onCloseClicked)
        }

        headerContent = newLayout.findViewById<ConstraintLayout?>(R.id.header_content_main)?.apply {
            background = AppCompatResources.getDrawable(activity, R.drawable.gw_header_bg)
        }

        notchHolder = newLayout.findViewById(R.id.linearlayout_notch_holder)
        notch = newLayout.findViewById(R.id.imageview_header_notch)

        bannerView = newLayout.findViewById(R.id.gw_banner_view)

        titleView = newLayout.findViewById<TextView?>(R.id.textview_header_title)?.apply {
            if (activity.resources.getBoolean(R.bool.header_text_center)) {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            includeFontPadding = activity.resources.getBoolean(R.bool.button_font_padding)
        }

        // This must run after recyclerView is assigned above, since the decoration goes onto that
        // list. The decoration is sized from the shadow drawable's minimum height.
        headerShadow = newLayout.findViewById<ImageView?>(R.id.imageview_header_shadow)?.apply {
            if (activity.resources.getBoolean(R.bool.rounded_header)) {
                visibility = View.VISIBLE
                if (drawable != null) {
                    drawable?.minimumHeight?.let {
                        val topDecorator = TopDecorator(it)
                        recyclerView?.addItemDecoration(topDecorator)
                    }
                }
            }
        }

        // The callback is dismissed before the banner view is handed to attachTo. onResume repeats
        // the attach when the app returns while the wall is shown.
        if (ixbeNiaConfig?.showAdBanner == true) {
            callback?.dismiss()
            notchHolder?.visibility = View.VISIBLE
            bannerView?.run {
                visibility = View.VISIBLE
                callback?.attachTo(this)
            }
        }

        return newLayout
    }

    /**
     * A native ad is requested only when the layout plan has a video unit that lists NATIVE_AD.
     */
    private fun loadNativeAd() {
        if (hasNativeAdLayout()) {
            felisLogger().info(ServiceLookup.ixbeNiaService, "Native ad is in plan, start loading ad")
            callback?.reload()
        }
    }

    override fun setInteractive(value: Boolean) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Toggling game sound status enabled: $value")
    }

    /**
     * An empty string keeps the previous mini game list. A JSON list that parses to null becomes
     * an empty list. Clearing both flags lets the next inflate insert the reward and video gallery
     * tiles into the new list. Availability is recomputed in both branches.
     */
    override fun showMessage(configuration: String) {
        if (configuration.isNotEmpty()) {
            felisLogger().info(ServiceLookup.ixbeNiaService, "Updating mini games json config")
            val type = Types.newParameterizedType(MutableList::class.java, IxbeNiaMiniGame::class.java)
            ixbeNiaData.ixbeNiaMiniGames = jsonParser.fromJsonType<ArrayList<IxbeNiaMiniGame>>(type, configuration) ?: ArrayList()

            rewardAdded = false
            videoGalleryAdded = false
        } else {
            felisLogger().info(ServiceLookup.ixbeNiaService, "Empty minigame configuration was sent")
        }
        updateAvailability()
    }

    /**
     * The dialog is created once and reused on later calls.
     */
    override fun close() {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Show no internet connection dialog")

        if (noInternetDialog == null) {
            noInternetDialog = NoInternetDialog(activity)
        }
        noInternetDialog?.show()
    }

    /**
     * The callback is stored on the manager registered by load and also handed to rewardHandler
     * before start runs, so the availability report in start reaches it.
     */
    override fun setListener(ixbeNiaCallback: IxbeNiaApi.IxbeNiaListener?) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Set game wall interface instance")
        manager?.callback = ixbeNiaCallback

        rewardHandler.setCallback(ixbeNiaCallback)

        start()
    }

    override fun navigateTo(adProviderId: String) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Native ad will show provider: $adProviderId")
        ixbeNiaData.nativeAdProviderId = adProviderId
    }

    /**
     * The provider id is stored whether or not loading succeeded.
     */
    override fun setStatus(loaded: Boolean, providerId: String) {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Native ad loaded: $loaded, provider:$providerId")
        ixbeNiaData.nativeAdProviderId = providerId
    }

    /**
     * Does nothing until show has created container. The previous view is removed first, so only
     * one main view is ever inside the holder.
     */
    fun attachLayout() {
        container?.run {
            removeAllViews()
            layout = inflateLayout()
            layout?.let { addView(it) }
        }
    }

    /**
     * The wall counts as available when any one of the mini games, offers or apps lists has
     * entries. rewardHandler is given the config only when the wall is available and a config
     * exists.
     */
    private fun updateAvailability() {
        val isAvailable = ixbeNiaData.ixbeNiaMiniGames.isNotEmpty() || ixbeNiaData.ixbeNiaOffers.isNotEmpty() || ixbeNiaData.ixbeNiaApps.isNotEmpty()
        felisLogger().info(ServiceLookup.ixbeNiaService, "Game Wall available = $isAvailable")

        callback?.setAnimated(isAvailable)

        if (isAvailable) {
            ixbeNiaConfig?.let {
                rewardHandler.setConfig(it)
            }
        }
    }

    /**
     * The reward tile is built with fixed values, and creating it sets rewardAdded as a side
     * effect.
     */
    private fun createRewardGame(): IxbeNiaMiniGame {
        val reward = IxbeNiaMiniGame("reward", "reward", null, true)
        rewardAdded = true
        return reward
    }

    /**
     * The tile title comes from a string resource, so it follows the device language.
     */
    private fun createVideoGalleryGame(): IxbeNiaMiniGame {
        val miniGameName = activity.resources.getString(CoreR.string.fls_gw_video_gallery_tile)
        val videoGallery = IxbeNiaMiniGame("gw_videogallery", miniGameName, null, false, true)
        videoGalleryAdded = true
        return videoGallery
    }

    /**
     * Called for the application lifecycle, not the activity, so the adapter's player is released
     * only when that lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        adapter?.releasePlayer()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pauses video and logs a close with reason "pause" only while the wall is shown.
        if (isLayoutShown()) {
            adapter?.pauseVideo()
            FelisComponentHolder.analytics.track(IxbeniaCloseEvent("pause"))
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (isLayoutShown()) {
            FelisComponentHolder.analytics.track(IxbeniaOpenEvent())

            bannerView?.run {
                if (ixbeNiaConfig?.showAdBanner == true) {
                    visibility = View.VISIBLE
                    callback?.attachTo(this)
                }
            }
        }
    }

    /**
     * Returns 0 when there is no list or layout manager. RecyclerView itself returns -1 when no
     * item is visible.
     */
    fun getFirstVisiblePosition(): Int {
        return recyclerView?.layoutManager
            ?.let { it as LinearLayoutManager }
            ?.findFirstVisibleItemPosition() ?: 0
    }

    @Suppress("TooGenericExceptionCaught")
    private fun readDefaultLayout(): String? =
        runCatching {
            // use closes the reader and its stream even when reading throws; any failure is logged
            // and yields null.
            val inputStream = activity.resources.openRawResource(R.raw.default_layout)
            val reader = inputStream.bufferedReader()
            reader.use { it.readText() }
        }.onFailure {
            felisLogger().info(ServiceLookup.ixbeNiaService, "Error parsing predefined layout: $it")
        }.getOrNull()

    @SuppressLint("InflateParams")
    override fun show() {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Show game wall called")

        miniGameOpen = false
        container = LayoutInflater.from(activity.applicationContext).inflate(R.layout.gw_main_holder, null, false) as FrameLayout

        layout = inflateLayout()
        SoundPlayer.initialize(activity.applicationContext)

        container?.run {
            layout?.let { addView(it) }
        }

        activity.getNavigation().navigate(Destination.DeepLinkDestination(activity.getString(NavigationDestination.IxbeNia.urlRes)), IxbeNiaConstants.VALUE)
        if (isFreshLoad(activity)) {
            setSession(activity, getSession(activity) + 1)
        }

        FelisComponentHolder.analytics.track(IxbeniaOpenEvent())
    }

    /**
     * Called from setListener; it does not show anything by itself.
     */
    override fun start() {
        felisLogger().info(ServiceLookup.ixbeNiaService, "Start game wall logic")
        updateAvailability()
        loadNativeAd()
    }

    /**
     * True when at least one layout setting has the VIDEO unit type and a priority plan containing
     * NATIVE_AD. A null config or null settings gives false.
     */
    private fun hasNativeAdLayout(): Boolean {
        return ixbeNiaConfig?.layoutSettings?.let { settings ->
            settings.firstOrNull { setting -> setting.unitType == LayoutUnitType.VIDEO && setting.priorityPlan.contains(PriorityPlan.NATIVE_AD) }
        } != null
    }

    private fun isLayoutShown() = layout != null

    /**
     * Collection runs in the caller's scope, so it stops when that scope ends; each emitted safe
     * area is applied by ObstructionCollector.
     */
    fun handleDisplayObstructions(scope: LifecycleCoroutineScope) {
        scope.launch {
            ObstructionsProvider.getController(activity).observeObstructions().collect(ObstructionCollector(this@IxbeNiaImpl))
        }
    }

    /**
     * The left button starts faded and disabled because a new list starts at position 0.
     * SnapHelperOneByOne snaps the horizontal list item by item.
     */
    private fun setupScrollButtons(view: View, gridView: RecyclerView) {
        scrollLeft = view.findViewById<AppCompatImageView>(R.id.imageview_scroll_left)?.apply {
            setImageDrawable(AppCompatResources.getDrawable(activity.applicationContext, R.drawable.gw_scroll_left))
            alpha = 0.5f
            isEnabled = false
            setOnClickListener { onScrollLeftClicked(gridView) }
        }

        scrollRight = view.findViewById<AppCompatImageView>(R.id.imageview_scroll_right)?.apply {
            setImageDrawable(AppCompatResources.getDrawable(activity.applicationContext, R.drawable.gw_scroll_right))
            setOnClickListener { onScrollRightClicked(gridView) }
        }

        SnapHelperOneByOne().attachToRecyclerView(gridView)
        gridView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Button states are recomputed on every scroll. For example, with 5 items, a first
                // visible position of 4 equals itemCount minus 1 and disables the right button,
                // while position 0 disables the left one.
                val firstVisibleItem = getFirstVisiblePosition()
                scrollLeft?.run {
                    if (firstVisibleItem == 0) {
                        alpha = 0.5f
                        isEnabled = false
                    } else {
                        alpha = 1f
                        isEnabled = true
                    }
                }

                scrollRight?.run {
                    if (recyclerView.adapter?.itemCount?.minus(1) == firstVisibleItem) {
                        alpha = 0.5f
                        isEnabled = false
                    } else {
                        alpha = 1f
                        isEnabled = true
                    }
                }
            }
        })
    }

    /**
     * Applies safe area insets to views held by the wall. It reads fields of the current layout,
     * so insets emitted before inflation have nothing to move.
     */
    class ObstructionCollector(private val ixbeNia: IxbeNiaImpl) : FlowCollector<ObstructionsController.SafeArea> {
        override suspend fun emit(value: ObstructionsController.SafeArea) {
            // The top inset is pushed into the banner's top margin and the notch's height, so the
            // banner starts below the cutout.
            ixbeNia.notchHolder?.visibility = View.VISIBLE

            ixbeNia.bannerView?.run {
                (layoutParams as FrameLayout.LayoutParams).let { params ->
                    params.setMargins(0, value.top, 0, 0)
                    layoutParams = params
                }
            }

            ixbeNia.notch?.apply {
                visibility = View.VISIBLE
                setImageDrawable(null)
                layoutParams.height = value.top
                setBackgroundColor(ContextCompat.getColor(context, R.color.gw_header_notch_color))
            }

            // Vertical layouts have no scroll buttons, so side insets are applied only to the
            // horizontal layout.
            if (ixbeNia.tablet) return

            val margin = ixbeNia.activity.resources.getDimensionPixelSize(R.dimen.gw_view_default_margin)

            ixbeNia.scrollLeft?.let { view ->
                (view.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                    params.setMargins(value.left + margin, 0, value.right + margin, 0)
                    view.layoutParams = params
                }
            }
            ixbeNia.scrollRight?.let { view ->
                (view.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                    params.setMargins(value.left + margin, 0, value.right + margin, 0)
                    view.layoutParams = params
                }
            }

            val marginEnd = ixbeNia.activity.resources.getDimensionPixelSize(R.dimen.gw_header_icon_close_margin_end)

            ixbeNia.closeButton?.let { view ->
                (view.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                    params.setMargins(0, value.top + marginEnd, value.right + marginEnd, 0)
                    view.layoutParams = params
                }
            }
        }
    }

    companion object {
        /**
         * Set by load and read by getInstance, setListener and openMiniGame, so there is a single
         * shared instance.
         */
        private var manager: IxbeNiaImpl? = null

        fun getInstance(): IxbeNiaImpl? = manager

        /**
         * Offers and apps come from the config, while mini games come only from showMessage. The
         * default layout is loaded in a separate coroutine, so updateAvailability runs right away
         * without waiting for it.
         */
        private fun applyConfig(ixbeNia: IxbeNiaImpl, config: IxbeNiaConfig?) {
            // A null config clears ixbeNiaConfig but keeps the previous offers and apps.
            if (config != null) {
                ixbeNia.ixbeNiaData.ixbeNiaOffers = config.offers ?: emptyList()
                ixbeNia.ixbeNiaData.ixbeNiaApps = config.connectedApps ?: emptyList()
            }

            ixbeNia.ixbeNiaConfig = config
            val layoutSettings = config?.layoutSettings
            // Without layout settings from the config, fall back to the bundled default layout
            if (layoutSettings.isNullOrEmpty()) {
                ixbeNia.mainScope.launch {
                    ixbeNia.loadDefaultLayout()
                }
            }

            ixbeNia.updateAvailability()
        }
    }
}
