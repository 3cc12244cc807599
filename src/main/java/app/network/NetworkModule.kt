/*
 * Builds the networking stack: a Moshi instance with custom adapters feeds Retrofit, which wraps
 * an OkHttpClient. That client runs its calls on a coroutine dispatcher and passes them through a
 * fixed chain of interceptors plus caller-supplied ones. The ExternalApi service is created from
 * that Retrofit instance, so any change to the client or to Moshi reaches it. Plugins found by
 * ServiceLoader are loaded with the context and returned as Loaders, and the storage cache is
 * built from a lazily resolved directory.
 */
package app.network

import android.content.Context
import app.loader.Loader
import app.network.error.StringListAdapter
import dagger.Lazy
import java.io.File
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalApi
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import com.ixtenix.felis.core.networking.cache.StorageCacheMetadata
import com.ixtenix.felis.core.networking.interceptor.CommonQueryParamsInterceptor
import com.ixtenix.felis.core.networking.interceptor.DefaultHeadersInterceptor
import com.ixtenix.felis.core.networking.interceptor.InterceptorPlugin
import com.ixtenix.felis.core.networking.interceptor.ServiceDiscoveryInterceptor
import com.ixtenix.felis.core.networking.interceptor.TrafficStatsInterceptor
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2
import com.ixtenix.felis.core.networking.util.BooleanAdapter
import com.ixtenix.felis.core.networking.util.StringList
import com.ixtenix.felis.core.rtb.util.BidRequestExtKeyAdapter
import com.ixtenix.felis.core.rtb.util.RtbBidTypeAdapter
import com.ixtenix.felis.core.rtb.util.RtbFieldAdapter
import com.ixtenix.felis.core.rtb.util.RtbGenderAdapter
import com.ixtenix.felis.core.util.DispatcherExecutorService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create
import java.util.ServiceLoader
import java.util.concurrent.TimeUnit

abstract class NetworkModule {
    companion object providers {
        @JvmStatic
        fun provideStorageList(context: Context): List<Loader> {
            val loaders = ArrayList<Loader>()
            // Each plugin is loaded as soon as the service loader instantiates it
            for (plugin in ServiceLoader.load(
                InterceptorPlugin::class.java,
                InterceptorPlugin::class.java.classLoader
            )) {
                plugin.load(context)
                loaders.add(plugin)
            }
            return loaders
        }

        @JvmStatic
        fun provideServiceDiscovery(internal: ServiceDiscovery2): ServiceDiscovery =
            internal

        @JvmStatic
        fun provideMoshi(): Moshi = Moshi.Builder()
            .add(RtbFieldAdapter())
            .add(RtbBidTypeAdapter())
            .add(StringList::class.java, StringListAdapter())
            .add(BooleanAdapter())
            .add(BidRequestExtKeyAdapter())
            .add(RtbGenderAdapter())
            .build()

        @JvmStatic
        fun provideHttpClient(
            dispatcher: CoroutineDispatcher,
            environmentInfo: EnvironmentInfo,
            serviceDiscovery: ServiceDiscovery,
            commonQueryParamsProvider: CommonQueryParamsProvider,
            customInterceptors: List<Any>
        ): OkHttpClient = OkHttpClient().newBuilder()
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .dispatcher(Dispatcher(DispatcherExecutorService(dispatcher)))
            .addInterceptor(TrafficStatsInterceptor())
            .addInterceptor(DefaultHeadersInterceptor(environmentInfo))
            .addInterceptor(CommonQueryParamsInterceptor(commonQueryParamsProvider))
            .addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))
            .apply { customInterceptors.forEach { addInterceptor(it as Interceptor) } }
            .build()

        @JvmStatic
        fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
            .baseUrl("https://localhost/")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClient)
            .build()

        @JvmStatic
        fun provideNetworking(retrofit: Retrofit): ExternalApi = retrofit.create()

        /**
         * Dagger's Lazy defers creating the File until get is called.
         */
        @JvmStatic
        fun provideStorageCache(
            dir: Lazy<File>,
            storageMetadata: StorageCacheMetadata,
            scope: CoroutineScope
        ): StorageCache = StorageCacheImpl(dir, storageMetadata, scope)
    }
}
