package app.extension

import androidx.fragment.app.FragmentActivity

/**
 * An optional module extending the game activity; found through ServiceLoader.
 */
interface ActivityExtension {
    fun load(activity: FragmentActivity)
}
