/*
 * Holds an optional welcome screen config and a hub house enabled flag.
 */
package app.config

data class HubConfig(
        val welcomeScreenConfig: WelcomeScreenConfig?,
        val hubHouseEnabled: Boolean
)
