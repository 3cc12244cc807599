package app.addon

import androidx.fragment.app.FragmentActivity

/**
 * An optional module attached to the game activity; found through ServiceLoader.
 */
interface ActivityAddon {
    fun load(activity: FragmentActivity)
}
