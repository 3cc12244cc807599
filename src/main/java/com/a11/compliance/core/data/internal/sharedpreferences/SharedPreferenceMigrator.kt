/*
 * Moves typed SharedPreferences entries from one store to another, and switches a group of entries
 * between a public and a private store. changeGroupVisibility filters the descriptors to one
 * group, calls migrateEntries with the source and target chosen by the new visibility, then
 * records that visibility in the public store.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import android.content.SharedPreferences

class SharedPreferenceMigrator {
    /**
     * For each listed key present in the source, the value is read and written with the typed
     * getter and putter named by its valueClass, then removed from the source. Keys absent from
     * the source are skipped.
     */
    fun migrateEntries(
        sharedPreferenceKeysToMigrate: List<SpecificSharedPreference>,
        fromSharedPreferences: SharedPreferences,
        toSharedPreferences: SharedPreferences
    ) {
        val destination = toSharedPreferences.edit()
        val source = fromSharedPreferences.edit()

        sharedPreferenceKeysToMigrate.forEach { prefEntry ->
            if (fromSharedPreferences.contains(prefEntry.key).not()) return@forEach

            // The names compared are the boxed forms. For example, create with the value 5 stores
            // java.lang.Integer, which hits the putInt branch. A type that matches no branch
            // returns early, so its entry is neither copied nor removed.
            when (prefEntry.valueClass) {
                Int::class.javaObjectType.name -> destination.putInt(
                    prefEntry.key,
                    fromSharedPreferences.getInt(prefEntry.key, -1)
                )
                String::class.java.name -> destination.putString(
                    prefEntry.key,
                    fromSharedPreferences.getString(prefEntry.key, null)
                )
                Float::class.javaObjectType.name -> destination.putFloat(
                    prefEntry.key,
                    fromSharedPreferences.getFloat(prefEntry.key, -1f)
                )
                Boolean::class.javaObjectType.name -> destination.putBoolean(
                    prefEntry.key,
                    fromSharedPreferences.getBoolean(prefEntry.key, false)
                )
                Long::class.javaObjectType.name -> destination.putLong(
                    prefEntry.key,
                    fromSharedPreferences.getLong(prefEntry.key, -1L)
                )
                else -> return@forEach
            }

            // The source removal and the destination write are both applied once per migrated
            // entry, inside the loop.
            source.remove(prefEntry.key).apply()
            destination.apply()
        }
    }

    fun changeGroupVisibility(
        group: SharedPreferenceGroup,
        newGroupVisibility: GroupVisibility,
        groupSharedPreference: List<SpecificSharedPreference>,
        privateSharedPreferences: SharedPreferences,
        publicSharedPreferences: SharedPreferences
    ) {
        val designGroupSharedPreferences = groupSharedPreference.filter {
            it.sharedPreferenceGroup == group
        }

        // PRIVATE moves entries from public to private; any other visibility moves them from
        // private to public.
        if (newGroupVisibility == GroupVisibility.PRIVATE) {
            migrateEntries(
                designGroupSharedPreferences,
                publicSharedPreferences,
                privateSharedPreferences
            )
        } else {
            migrateEntries(
                designGroupSharedPreferences,
                privateSharedPreferences,
                publicSharedPreferences
            )
        }

        // Saved in the public store whichever way the entries moved, and only after they have
        // moved.
        publicSharedPreferences.edit().putString(group.key, newGroupVisibility.name).apply()
    }
}
