/*
 * Implements PreferenceReader by passing each read straight to a SharedPreferencesDataProvider
 * getter.
 */
package app.prefs

import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class SharedPreferencesReader(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
) : PreferenceReader {
    /**
     * Token, version and locale come from home country, birth year and gender respectively.
     */
    override fun readToken(): String? = sharedPreferencesDataProvider.getHomeCountry()
    override fun readVersion(): Int? = sharedPreferencesDataProvider.getBirthYear()
    override fun readLocale(): String? = sharedPreferencesDataProvider.getGender()
}
