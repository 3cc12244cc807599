/*
 * Holds a list of welcome screen icons; calling the constructor with no arguments gives an empty
 * list.
 */
package app.config

data class WelcomeScreenConfig(
    val welcomeScreenIcons: List<WelcomeScreenIcon> = emptyList(),
)
