/*
 * Creates a HeartbeatApi from the injected Retrofit by calling
 * HeartbeatServiceFactory.Companion.createHeartbeatService. Each get() resolves Retrofit and
 * creates the service anew.
 */
package app.di.providers;

import com.ixtenix.felis.core.heartbeat.HeartbeatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HeartbeatFactory implements Factory<HeartbeatApi> {
    public final Provider<Retrofit> provider;

    public HeartbeatFactory(Provider<Retrofit> provider) {
        this.provider = provider;
    }

    public static HeartbeatFactory create(Provider<Retrofit> provider) {
        return new HeartbeatFactory(provider);
    }

    /**
     * A null result from createHeartbeatService becomes a NullPointerException before it can reach
     * the caller.
     */
    public static HeartbeatApi provideHeartbeat(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(HeartbeatServiceFactory.Companion.createHeartbeatService(retrofit));
    }

    @Override // javax.inject.Provider
    public HeartbeatApi get() {
        return provideHeartbeat(this.provider.get());
    }
}
