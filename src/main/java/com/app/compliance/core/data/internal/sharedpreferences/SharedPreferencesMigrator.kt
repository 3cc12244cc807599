/*
 * Moves selected preference entries between two SharedPreferences stores and records which store a
 * group now lives in. changeGroupVisibility keeps only the given group's entries and picks the
 * direction from the target visibility. It hands the copy-and-remove to movePreferences, then
 * writes the visibility name under the group's key in the public store.
 */
package com.app.compliance.core.data.internal.sharedpreferences

import android.content.SharedPreferences

internal class SharedPreferencesMigrator {


    fun movePreferences(
        preferences: List<SpecificSharedPreference>,
        from: SharedPreferences,
        to: SharedPreferences
    ) {
        val toEditor = to.edit()
        val fromEditor = from.edit()

        // Keys absent from the source are skipped, so a repeated migration leaves already moved
        // values alone.
        preferences.forEach { preference ->
            if (from.contains(preference.key)) {
                // The stored class name selects the typed getter and setter; an unrecognised name
                // skips the entry and leaves it in the source.
                when (preference.valueClass) {
                    java.lang.Integer::class.java.name -> toEditor.putInt(
                        preference.key,
                        from.getInt(preference.key, -1)
                    )
                    java.lang.String::class.java.name -> toEditor.putString(
                        preference.key,
                        from.getString(preference.key, null)
                    )
                    java.lang.Float::class.java.name -> toEditor.putFloat(
                        preference.key,
                        from.getFloat(preference.key, -1f)
                    )
                    java.lang.Boolean::class.java.name -> toEditor.putBoolean(
                        preference.key,
                        from.getBoolean(
                            preference.key,
                            false
                        )
                    )
                    java.lang.Long::class.java.name -> toEditor.putLong(
                        preference.key,
                        from.getLong(
                            preference.key,
                            -1L
                        )
                    )
                    else -> return@forEach
                }
                // Each entry's removal from the source and write to the target are applied as two
                // separate asynchronous commits.
                fromEditor.remove(preference.key).apply()
                toEditor.apply()
            }
        }

    }

    fun changeGroupVisibility(
        group: SharedPreferenceGroup,
        newGroupVisibility: GroupVisibility,
        groupSharedPreference: List<SpecificSharedPreference>,
        privateSharedPreferences: SharedPreferences,
        publicSharedPreferences: SharedPreferences
    ) {
        val migrateSharedPreferences = groupSharedPreference.filter { it.getGroupEnum() == group }
        if (newGroupVisibility == GroupVisibility.PRIVATE) {
            movePreferences(
                migrateSharedPreferences,
                publicSharedPreferences,
                privateSharedPreferences
            )
        } else {
            movePreferences(
                migrateSharedPreferences,
                privateSharedPreferences,
                publicSharedPreferences
            )
        }
        // This runs after the move, so a name such as PRIVATE is always saved in the public store,
        // whichever way the entries went.
        publicSharedPreferences
            .edit()
            .putString(group.key, newGroupVisibility.name)
            .apply()

    }
}
