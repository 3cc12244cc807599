/*
 * Builds a VideoGalleryInterstitial in two steps: it constructs the object with its no-argument
 * constructor, then sets ten members through FullScreenAdsMembersInjector, each taken from its own
 * provider. createInterstitial alone returns an instance with none of these members set. Each get
 * call builds and fills a new interstitial and resolves all ten providers again.
 */
package app.ads2;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import ads.AdsApi;

import com.ixtenix.felis.ads.FullScreenAdsMembersInjector;
import com.ixtenix.felis.ads.interstitial.VideoGalleryInterstitial;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.ExtendedAppInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class VideoGalleryInterstitialFactory implements app.errorreporting.Factory<VideoGalleryInterstitial> {
    /**
     * The fields are declared in a different order from the constructor parameters. The
     * constructor assigns them by name, so that difference does not change the wiring.
     */
    public final javax.inject.Provider<Activity> activity;
    public final javax.inject.Provider<CoroutineScope> backgroundScope;
    public final javax.inject.Provider<Config> config;
    public final javax.inject.Provider<ConnectivityObserver> connectivityObserver;
    public final javax.inject.Provider<ExtendedAppInfo> deviceInfo;
    public final javax.inject.Provider<CoroutineScope> ioScope;
    public final javax.inject.Provider<Lifecycle> lifecycle;
    public final javax.inject.Provider<CoroutineDispatcher> mainDispatcher;
    public final javax.inject.Provider<Session> session;
    public final javax.inject.Provider<AdsApi> tracker;

    /**
     * ioScope and backgroundScope share the type CoroutineScope, so a call that swaps them still
     * compiles. Arguments must follow this parameter order: activity, config, deviceInfo, ioScope,
     * backgroundScope, mainDispatcher, lifecycle, session, connectivityObserver, tracker.
     */
    public VideoGalleryInterstitialFactory(javax.inject.Provider<Activity> activity, javax.inject.Provider<Config> config, javax.inject.Provider<ExtendedAppInfo> deviceInfo, javax.inject.Provider<CoroutineScope> ioScope, javax.inject.Provider<CoroutineScope> backgroundScope, javax.inject.Provider<CoroutineDispatcher> mainDispatcher, javax.inject.Provider<Lifecycle> lifecycle, javax.inject.Provider<Session> session, javax.inject.Provider<ConnectivityObserver> connectivityObserver, javax.inject.Provider<AdsApi> tracker) {
        this.activity = activity;
        this.config = config;
        this.deviceInfo = deviceInfo;
        this.ioScope = ioScope;
        this.backgroundScope = backgroundScope;
        this.mainDispatcher = mainDispatcher;
        this.lifecycle = lifecycle;
        this.session = session;
        this.connectivityObserver = connectivityObserver;
        this.tracker = tracker;
    }

    /**
     * Takes the same argument order as the constructor and only forwards to it.
     */
    public static VideoGalleryInterstitialFactory create(javax.inject.Provider<Activity> activity, javax.inject.Provider<Config> config, javax.inject.Provider<ExtendedAppInfo> deviceInfo, javax.inject.Provider<CoroutineScope> ioScope, javax.inject.Provider<CoroutineScope> backgroundScope, javax.inject.Provider<CoroutineDispatcher> mainDispatcher, javax.inject.Provider<Lifecycle> lifecycle, javax.inject.Provider<Session> session, javax.inject.Provider<ConnectivityObserver> connectivityObserver, javax.inject.Provider<AdsApi> tracker) {
        return new VideoGalleryInterstitialFactory(activity, config, deviceInfo, ioScope, backgroundScope, mainDispatcher, lifecycle, session, connectivityObserver, tracker);
    }

    /**
     * Returns a bare interstitial; code that bypasses get must perform the member injection
     * itself.
     */
    public static VideoGalleryInterstitial createInterstitial() {
        return new VideoGalleryInterstitial();
    }

    @Override
    public VideoGalleryInterstitial get() {
        // The instance is created first; each setter then receives it together with the value its
        // provider returns at that moment.
        VideoGalleryInterstitial instance = createInterstitial();
        FullScreenAdsMembersInjector.setActivity(instance, this.activity.get());
        FullScreenAdsMembersInjector.setConfig(instance, this.config.get());
        FullScreenAdsMembersInjector.setAppInfo(instance, this.deviceInfo.get());
        FullScreenAdsMembersInjector.setIoDispatcher(instance, this.ioScope.get());
        FullScreenAdsMembersInjector.setMainDispatcher(instance, this.backgroundScope.get());
        FullScreenAdsMembersInjector.setScope(instance, this.mainDispatcher.get());
        FullScreenAdsMembersInjector.setLifecycle(instance, this.lifecycle.get());
        FullScreenAdsMembersInjector.setSession(instance, this.session.get());
        FullScreenAdsMembersInjector.setConnectivityObserver(instance, this.connectivityObserver.get());
        // The setters run in the order written. An exception from any provider leaves the instance
        // partly filled, but it is then never returned.
        FullScreenAdsMembersInjector.setTracker(instance, this.tracker.get());
        return instance;
    }
}
