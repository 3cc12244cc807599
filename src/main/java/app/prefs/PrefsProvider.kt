package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Provider of the [SharedPreferences] instance.
 */
interface PrefsProvider {
    object PrefsProviderImpl {
        /**
         * Opens the app-private preferences file under a fixed name. Android returns the same
         * instance for the same name within a process.
         */
        fun provideSharedPreferences(context: Context): SharedPreferences {
            return context.run {
                getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
            }
        }
    }

    companion object {
        /**
         * Exposes the single implementation object to callers.
         */
        val provider = PrefsProviderImpl
    }
}
