/*
 * Provides factory functions for the compliance layer's infrastructure: a connectivity observer
 * bound to a coroutine scope, a private cache directory, and a Moshi instance with the dynamic
 * JSON adapter. It also builds the JSON parser, the process lifecycle and the shared-preferences
 * data provider. The Moshi instance feeds the parser, and the parser, the migrator, the scope and
 * the storage dispatcher all feed the data provider. Each function returns a new object on every
 * call.
 */
package app.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.a11.compliance.core.data.internal.persistence.JsonParser2
import com.a11.compliance.core.data.internal.persistence.MoshiJsonParser
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesMigrator
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.a11.compliance.core.networking.connectivity.ConnectivityObserverApi23
import com.squareup.moshi.Moshi
import javax.inject.Provider
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface ComplianceModule {

    object Providers2 {
        fun createConnectivityObserver(
            context: Context,
            scope: CoroutineScope
        ): ConnectivityObserver = ConnectivityObserverApi23(context, scope)

        /**
         * Creates the hidden ".compliance" folder under the app's internal files directory. The
         * result of mkdirs is not checked, and it returns false when the folder already exists, so
         * an existing folder is simply reused.
         */
        fun createCacheDir(context: Context): File {
            return File(context.filesDir, ".compliance").apply {
                mkdirs()
            }
        }

        /**
         * Registers DynamicJsonAdapter so that Moshi can handle the dynamic JSON model types.
         */
        fun createMoshi(): Moshi = Moshi.Builder().add(DynamicJsonAdapter).build()

        /**
         * Passes the Provider rather than a Moshi instance, so MoshiJsonParser decides when to
         * obtain Moshi.
         */
        fun createJsonParser(
            moshi: Provider<Moshi>
        ): JsonParser2 = MoshiJsonParser(moshi)

        /**
         * Returns the lifecycle of the whole app process, not of any single activity.
         */
        fun createLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

        /**
         * Passes its arguments through unchanged, including the dispatcher used for storage work.
         */
        fun createSharedPreferencesDataProvider(
            context: Context,
            sharedPreferenceMigrator: SharedPreferencesMigrator,
            jsonParser: JsonParser2,
            scope: CoroutineScope,
            storageDispatcher: CoroutineDispatcher,
        ): SharedPreferencesDataProvider {
            return SharedPreferencesDataProvider(
                context,
                sharedPreferenceMigrator,
                jsonParser,
                scope,
                storageDispatcher
            )
        }
    }

    companion object {
        private val providers: Providers2 = Providers2
    }
}
