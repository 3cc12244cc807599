/*
 * Implements UserData by reading from a SharedPreferencesDataProvider. Each of the three overrides
 * returns one nullable value from the provider, and this class does no caching or conversion of
 * its own.
 */
package app.userdata

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class SharedPreferencesUserData(
    val dataProvider: SharedPreferencesDataProvider
) : UserData {
    override fun getUserId(): String? = dataProvider.getHomeCountry()
    override fun getAge(): Int? = dataProvider.getBirthYear()
    override fun getGender(): String? = dataProvider.getGender()
}
