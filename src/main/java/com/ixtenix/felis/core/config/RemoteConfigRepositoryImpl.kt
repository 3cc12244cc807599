/*
 * Holds the remote configuration in memory, seeded from a local cache and replaced by downloaded
 * copies. initialize starts a background cache read, and every reader of the config waits for that
 * job first. refresh records why a load was asked for, then starts a load only when none is
 * running, the device is connected and the app is at least started. loadConfig downloads and
 * parses the config, posts Pending, Failed or Completed to observers, and saves the cache and
 * fetch metadata. Resume and network-available events call refresh.
 */
package com.ixtenix.felis.core.config

import logging.logWarn

import logging.logError

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.uid.UidRetriever
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.ConcurrencyUtil
import com.ixtenix.felis.core.util.MainThreadLiveData
import app.config.ConfigRoot
import app.config.ResultState
import dagger.Lazy
import remoteconfig.events.RequestOkEvent
import remoteconfig.events.RequestParseErrorDetailsEvent
import remoteconfig.events.RequestParseErrorEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config.mapper.RemoteConfigMapper
import app.services.ServiceLocator

class RemoteConfigRepositoryImpl(
    private val applicationState: ApplicationState,
    private val network: RemoteConfigNetwork,
    private val metadata: RemoteConfigStorage,
    private val mapper: RemoteConfigMapper,
    private val jsonParser: JsonParser,
    private val connectivityObserver: ConnectivityObserver,
    private val cache: RemoteConfigCache,
    private val uidRetriever: Lazy<UidRetriever>,
    private val environmentInfo: EnvironmentInfo,
    private val serviceDiscovery: Lazy<ServiceDiscovery2>,
    private val analytics: Lazy<AnalyticsStore>,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : RemoteConfigRepository, DefaultLifecycleObserver,
    ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Only loadConfig posts to this, so observers see Pending followed by either Failed or
     * Completed for each network attempt.
     */
    private val configState = MainThreadLiveData<ResultState>()

    /**
     * Set together with configData, and cleared together when the cached copy fails to parse.
     */
    private var config: ConfigRoot? = null

    private var configData: String? = null

    /**
     * Set only inside the coroutine in refresh and held while loadConfig suspends, so overlapping
     * refresh calls just record their reason and return.
     */
    private var refreshing = false

    /**
     * Non-null while the cache read runs; the job clears it itself when it finishes.
     */
    private var initJob: Job? = null

    override fun refresh(reason: RefreshReason?) {
        scope.launch(mainDispatcher) {
            // The reason is stored before the guards below, so it is kept even when this call
            // skips loading and can be sent by a later load.
            saveRefreshReason(reason, refreshing)
            if (refreshing) return@launch
            if (!connectivityObserver.isConnected()) return@launch
            if (!applicationState.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
            refreshing = true
            val loaded = loadConfig()
            refreshing = false
            if (loaded) {
                // Reasons queued while this load ran are still in metadata.keys, so another round
                // is started for them.
                checkPendingRefresh()
            }
        }
    }

    /**
     * Calls refresh without a reason, so no key is added; the chain stops when the queue is empty
     * or a load fails.
     */
    private suspend fun checkPendingRefresh() {
        withContext(defaultDispatcher) {
            if (metadata.keys.isNotEmpty()) {
                refresh()
            }
        }
    }

    /**
     * Waiting on the cache job keeps callers from seeing null just because the cache read has not
     * finished.
     */
    override suspend fun getRawData(): String? {
        waitInitCache()
        return configData
    }

    override suspend fun getConfig(): ConfigRoot? {
        waitInitCache()
        return config
    }

    override fun observeConfig(): LiveData<ResultState> {
        return configState
    }

    /**
     * Returns true when the server supplied a UID; loadConfig then stops without storing this
     * config, and the separately launched ForceRefresh fetches one under the new UID.
     */
    private suspend fun handleUidOverride(config: ConfigRoot): Boolean {
        val uid = config.generatedUid
        if (uid != null) {
            ServiceLocator.INSTANCE.remoteConfig().logError { "provisioning new UID: $uid" }
            uidRetriever.get().overrideUid(uid)
            refresh(RefreshReason.ForceRefresh)
            return true
        }

        return false

    }


    private suspend fun loadConfig(): Boolean = withContext(defaultDispatcher) {

        waitInitCache()
        // With a config in memory and a valid cache, nothing is downloaded and no state is posted.
        if (configData != null && cache.isCacheValid()) {
            return@withContext true
        }

        // The oldest queued reason is sent; with an empty queue, Crash is sent only if
        // metadata.isEnabled, otherwise null.
        val refreshReason = metadata.keys.firstOrNull()
            ?: if (metadata.isEnabled) RefreshReason.Crash else null

        configState.postValue(ResultState.Pending)

        val (requestUrl, data) = try {
            // Passes the config currently in memory, possibly null, along with the request.
            val requestInfo = getConfig()
            network.downloadConfig(requestInfo, metadata.fetchTime, refreshReason)
        } catch (e: Task.TaskException) {
            ServiceLocator.INSTANCE.remoteConfig().logWarn(e) { "Failed downloading remote config data" }
            configState.postValue(ResultState.Failed(e))
            return@withContext false
        }

        // Taken before parsing but written to metadata only after the cache save succeeds.
        val configParseTime = System.currentTimeMillis()

        val config =
            try {
                parseConfig(data)
            } catch (e: Exception) {
                ServiceLocator.INSTANCE.remoteConfig().logError(e) { "Failed parsing: $data" }
                configState.postValue(ResultState.Failed(e))

                val analytics = analytics.get()
                analytics.track(
                    RequestParseErrorEvent(
                        environmentInfo.libraryVersion, requestUrl,
                        e, config?.timeStamp
                    )
                )
                analytics.track(
                    RequestParseErrorDetailsEvent(
                        environmentInfo.libraryVersion, requestUrl,
                        e, data
                    )
                )
                return@withContext false
            }

        if (handleUidOverride(config)) return@withContext true


        // Memory is updated before the cache write, so if that write fails the new config is still
        // served, but false is returned and Completed is never posted.
        this@RemoteConfigRepositoryImpl.config = config
        this@RemoteConfigRepositoryImpl.configData = data

        analytics.get().track(
            RequestOkEvent(
                environmentInfo.libraryVersion, requestUrl,
                this@RemoteConfigRepositoryImpl.config?.timeStamp
            )
        )

        // save new config cache data
        try {
            cache.saveConfig(data)
        } catch (e: Exception) {
            ServiceLocator.INSTANCE.remoteConfig().logWarn(e) { "Failed saving config data" }
            return@withContext false
        }

        try {
            // save fetch time after this is saved
            // to not reset refresh remove first
            metadata.fetchTime = configParseTime
            metadata.versionCode = environmentInfo.versionCode
            // Removes the reason that was sent, the head of the queue; Crash is never removed
            // because it was not taken from the queue.
            if (refreshReason != null && refreshReason != RefreshReason.Crash) {
                metadata.registerListener { it.removeAt(0) }
            }
        } catch (e: Exception) {
            ServiceLocator.INSTANCE.remoteConfig().logWarn(e) { "Failed saving last fetch time" }
            return@withContext false
        }

        // notify success
        configState.postValue(ResultState.Completed)
        return@withContext true
    }

    /**
     * A null result from the parser becomes an IllegalStateException, which callers catch as a
     * plain Exception.
     */
    private fun parseConfig(data: String): ConfigRoot {
        val remoteConfigData: RemoteConfigData? =
            jsonParser.fromJson(RemoteConfigData::class.java, data)
        return checkNotNull(remoteConfigData) { "Can't parse response from backend: $data" }
            .let { mapper.toRemoteConfig(it) }
    }

    /**
     * The observer is added at once rather than after the cache loads; a refresh it triggers still
     * waits through waitInitCache inside loadConfig.
     */
    override fun initialize() {
        initJob = scope.launch {
            val data = cache.load()
            if (data != null) {
                try {
                    config = parseConfig(data)
                    configData = data
                } catch (e: Exception) {
                    // Clearing configData makes the check in loadConfig fail, so the next load
                    // downloads instead of trusting the cache.
                    config = null
                    configData = null

                    ServiceLocator.INSTANCE.remoteConfig().logWarn(e) {
                        "Failed parsing config from cache: $data"
                    }

                    val analytics = analytics.get()
                    analytics.track(
                        RequestParseErrorEvent(
                            environmentInfo.libraryVersion,
                            serviceDiscovery.get().appBaseUrl, e,
                            null
                        )
                    )
                    analytics.track(
                        RequestParseErrorDetailsEvent(
                            environmentInfo.libraryVersion,
                            serviceDiscovery.get().appBaseUrl, e,
                            data
                        )
                    )
                }
            }
            initJob = null
        }
        applicationState.lifecycle.addObserver(this)
    }

    /**
     * Adds the reason unless it is already queued. Example: with keys [A] and a load running,
     * refresh(A) gives lastIndex 0, so the list becomes [A, A]; when that load removes the head, A
     * stays queued and checkPendingRefresh sends it. With keys [B, A], lastIndex is 1 and nothing
     * is added.
     */
    private suspend fun saveRefreshReason(reason: RefreshReason?, pendingLoad: Boolean) {
        withContext(defaultDispatcher) {
            if (reason == null) return@withContext
            metadata.registerListener { refreshReasons ->
                val lastIndex = metadata.keys.lastIndexOf(reason)
                if (lastIndex == -1 || (lastIndex == 0 && pendingLoad)) {
                    refreshReasons.add(reason)
                }
            }
        }
    }

    /**
     * Returns at once when no cache read is running; otherwise it joins the job and logs how long
     * that took.
     */
    private suspend fun waitInitCache() {
        initJob?.let { job -> ConcurrencyUtil.logExecutionTime(ServiceLocator.INSTANCE.remoteConfig(), "init cache") { job.join() } }
    }

    /**
     * Connectivity callbacks are active only while resumed, and each resume asks for a refresh.
     */
    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)
        refresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }

    /**
     * refresh still applies its own checks, so this does nothing while a load runs or the app is
     * below STARTED.
     */
    override fun onNetworkAvailable() {
        refresh()
    }
}
