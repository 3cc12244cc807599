package filemanager

import androidx.fragment.app.FragmentActivity

/**
 * The optional file-manager module (saving to the gallery); found through ServiceLoader.
 */
interface FileManager {
    fun load(activity: FragmentActivity)
}
