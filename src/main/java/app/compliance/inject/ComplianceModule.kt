/*
 * Builds the objects the compliance code needs: a connectivity observer, a private cache folder, a
 * Moshi instance and its parser, the process lifecycle, a shared-preferences data provider and an
 * optional age-range retriever. The pieces chain together: provideMoshi feeds provideJsonParser,
 * whose PersistenceSerializer is then passed to provideDataProvider together with a migrator,
 * scope and storage dispatcher.
 */
package app.compliance.inject

import agerange.AgeRangeRetriever
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.a11.compliance.core.data.internal.persistence.MoshiJsonParser
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferenceMigrator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.a11.compliance.core.networking.connectivity.InternetConnectivityObserver
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import javax.inject.Provider

interface ComplianceModule {
    companion object {
        fun provideConnectivityObserver(
            context: Context,
            coroutineScope: CoroutineScope
        ): ConnectivityObserver {
            return InternetConnectivityObserver(context, coroutineScope)
        }

        fun provideCacheDirectory(context: Context): File {
            // Resolves to filesDir/.compliance; mkdirs does nothing if the folder already exists,
            // and its boolean result is ignored, so the File is returned even when creation fails.
            return File(context.filesDir, ".compliance").also {
                it.mkdirs()
            }
        }

        /**
         * DynamicJsonAdapter is registered before build, and each call builds a new Moshi
         * instance.
         */
        fun provideMoshi(): Moshi = Moshi.Builder()
            .add(DynamicJsonAdapter)
            .build()

        /**
         * Takes a Provider instead of a Moshi, so when the instance is obtained is left to
         * MoshiJsonParser.
         */
        fun provideJsonParser(moshi: Provider<Moshi>): PersistenceSerializer =
            MoshiJsonParser(moshi)


        /**
         * Uses the lifecycle of the whole process, not that of any single activity.
         */
        fun provideLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

        fun provideDataProvider(
            context: Context,
            sharedPreferenceMigrator: SharedPreferenceMigrator,
            jsonParser: PersistenceSerializer,
            coroutineScope: CoroutineScope,
            storageDispatcher: CoroutineDispatcher
        ): SharedPreferencesDataProvider =
            SharedPreferencesDataProvider(
                context = context,
                sharedPreferenceMigrator = sharedPreferenceMigrator,
                jsonParser = jsonParser,
                scope = coroutineScope,
                storageDispatcher = storageDispatcher,
            )

        /**
         * Returns whatever findRetriever finds for the context, which may be null.
         */
        fun init(context: Context): AgeRangeRetriever? {
            return AgeRangeRetriever.findRetriever(context)
        }
    }
}
