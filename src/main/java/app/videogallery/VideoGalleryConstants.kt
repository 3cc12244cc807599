package app.videogallery

import android.content.Context
import android.content.SharedPreferences

internal interface VideoGalleryConstants {

    companion object PrefsProvider {
        /**
         * Returns the private SharedPreferences file used by the video gallery.
         */
        operator fun invoke(context: Context): SharedPreferences {
            // Changing the file name or mode points at a different file, so values stored earlier
            // are no longer found.
            return context.getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
        }
    }

}
