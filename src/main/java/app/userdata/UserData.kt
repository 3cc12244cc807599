package app.userdata

/**
 * What the subject told the compliance module about themselves: the id their preferences are
 * stored under, their birth year and their gender.
 */
interface UserData {
    fun getUserId(): String?

    fun getAge(): Int?

    fun getGender(): String?
}
