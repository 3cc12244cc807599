/*
 * Launch screen that saves notification extras from each incoming intent, then hands off to
 * MainActivity. The deep-link data is passed on to MainActivity.
 */
package com.ixtenix.felis

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.ixtenix.engine.notifications.NotificationBinding
import com.ixtenix.felis.publisher.core.BaseSplashActivity

@SuppressLint("CustomSplashScreen")
open class SplashActivity : BaseSplashActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are stored before the base class processes the launch, covering cold starts.
        NotificationBinding.storeExtras(intent)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        // Covers intents delivered to an already running instance.
        NotificationBinding.storeExtras(intent)
        super.onNewIntent(intent)
    }

    /**
     * MainActivity follows the splash, with the launch intent's deep link.
     */
    override fun createNextIntent(): Intent {
        // Only the URI data is copied; extras are not forwarded.
        return Intent(this, MainActivity::class.java).setData(intent.data)
    }
}
