package com.evvavex.core.collector

import androidx.annotation.Keep

/**
 * `Initiator` denotes the reason why the Preference Collector is triggered.
 *
 * @property tag string identifier of the initiator
 */
@Keep
enum class Initiator(val tag: String) {
  /**
   * The controller stores the constant name, not the tag, as the collection initiator, so renaming
   * a constant changes the stored value.
   */
  PREFERENCE_SETTINGS("preference-settings"),
  INSTALL("fresh-install"),
  INCOMPLETE_COLLECTION("incomplete-collection"),
  LEGISLATION("new-legislation"),
  PREFERENCES_MIGRATION("preferences-migration")
}
