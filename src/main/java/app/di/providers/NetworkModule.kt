/*
 * Assembles the networking stack from separate factories that the caller chains. loadInterceptors
 * and createMoshi feed createOkHttpClient and createRetrofit, and the resulting Retrofit yields
 * the RestApi client. The OkHttp client runs its calls on a coroutine dispatcher and passes each
 * request through four fixed interceptors, then through any interceptors found through
 * ServiceLoader. The other functions bind ServiceDiscovery2 as the ServiceDiscovery and build the
 * StorageCache, and no function keeps state between calls.
 */
package app.di.providers

import android.content.Context
import app.moshi.converter.JsonConverterFactory
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.RestApi
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import com.ixtenix.felis.core.networking.cache.StorageCacheMetadata
import com.ixtenix.felis.core.networking.interceptor.CommonQueryParamsInterceptor
import com.ixtenix.felis.core.networking.interceptor.ContextAwareInterceptor
import com.ixtenix.felis.core.networking.interceptor.EnvironmentHeaderInterceptor
import com.ixtenix.felis.core.networking.interceptor.ServiceDiscoveryInterceptor
import com.ixtenix.felis.core.networking.interceptor.TrafficStatsInterceptor
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2
import com.ixtenix.felis.core.networking.util.BooleanAdapter
import com.ixtenix.felis.core.networking.util.StringList
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.core.rtb.util.BidRequestExtKeyAdapter
import com.ixtenix.felis.core.rtb.util.RtbBidTypeAdapter
import com.ixtenix.felis.core.rtb.util.RtbFieldAdapter
import com.ixtenix.felis.core.rtb.util.RtbGenderAdapter
import com.ixtenix.felis.core.util.CoroutineExecutorService
import app.net.support.StringListAdapter
import com.squareup.moshi.Moshi
import deferred.DeferredValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File
import java.util.ServiceLoader
import java.util.concurrent.TimeUnit

public abstract class NetworkModule {
    /**
     * loadInterceptors gives each interceptor it finds the context through load before returning
     * it. toList creates and loads every one at once, and the list is empty when none are
     * registered.
     */
    public companion object {

        /**
         * Loads every custom interceptor registered through [ServiceLoader].
         */
        public fun loadInterceptors(context: Context): List<ContextAwareInterceptor> =
            ServiceLoader.load(
                ContextAwareInterceptor::class.java,
                ContextAwareInterceptor::class.java.classLoader
            )
                .iterator()
                .asSequence()
                .map { it.apply { load(context) } }
                .toList()

        /**
         * Moshi prefers adapters added earlier for the same type, so this order sets lookup
         * precedence. StringList is bound to StringListAdapter by its class.
         */
        public fun createMoshi(): Moshi {
            return Moshi.Builder()
                .add(RtbFieldAdapter())
                .add(RtbBidTypeAdapter())
                .add(StringList::class.java, StringListAdapter())
                .add(BooleanAdapter())
                .add(BidRequestExtKeyAdapter())
                .add(RtbGenderAdapter())
                .build()
        }

        /**
         * Read and write timeouts are 30,000 ms (30 s), and the connect timeout keeps OkHttp's
         * default. OkHttp's Dispatcher takes an ExecutorService, so enqueued calls run on the
         * given coroutine dispatcher through CoroutineExecutorService.
         */
        public fun createOkHttpClient(
            dispatcher: CoroutineDispatcher,
            environmentInfo: AppInfo,
            serviceDiscovery: ServiceDiscovery,
            commonQueryParamsProvider: CommonQueryParamsProvider,
            customInterceptors: List<ContextAwareInterceptor>
        ): OkHttpClient =
            okhttp3.OkHttpClient().newBuilder()
                .writeTimeout(30_000, TimeUnit.MILLISECONDS)
                .readTimeout(30_000, TimeUnit.MILLISECONDS)
                .dispatcher(Dispatcher(CoroutineExecutorService(dispatcher)))
                .addInterceptor(TrafficStatsInterceptor())
                .addInterceptor(EnvironmentHeaderInterceptor(environmentInfo))
                .addInterceptor(CommonQueryParamsInterceptor(commonQueryParamsProvider))
                .addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))
                .apply {
                    // Interceptors run in the order added, so each custom interceptor sees the
                    // request only after the four built-in ones have handled it.
                    for (c in customInterceptors) addInterceptor(c)
                }
                .build()

        public fun createNetworkApi(retrofit: Retrofit): RestApi = retrofit.create(RestApi::class.java)

        public fun createRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {
            return Retrofit.Builder()
                .baseUrl("https://localhost/")
                .addConverterFactory(JsonConverterFactory.create(moshi))
                .client(okHttpClient)
                .build()
        }

        /**
         * Returns the same instance, so anyone asking for ServiceDiscovery shares the
         * ServiceDiscovery2 object.
         */
        public fun provideServiceDiscovery(
            internal: ServiceDiscovery2
        ): ServiceDiscovery = internal

        public fun createStorageCache(
            dir: DeferredValue<File>,
            storageMetadata: StorageCacheMetadata,
            scope: CoroutineScope
        ): StorageCache = StorageCacheImpl(dir, storageMetadata, scope)
    }
}
