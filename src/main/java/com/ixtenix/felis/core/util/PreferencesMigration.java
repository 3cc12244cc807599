/*
 * Contract for migrating SharedPreferences between two long version numbers, given a Context.
 */
package com.ixtenix.felis.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public interface PreferencesMigration {

  void migrate(Context context, SharedPreferences preferences, long oldVer, long newVer);

}
