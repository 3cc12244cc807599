package app.localization

import androidx.fragment.app.FragmentActivity

/**
 * An optional module that localizes the activity; found through ServiceLoader.
 */
interface AppLocalizer {
    fun load(activity: FragmentActivity)
}
