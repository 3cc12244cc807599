/*
 * Hosts the age gate screen in Compose. It is started by an intent that carries an appearance type
 * id, and it passes the age the user enters to the injected renderer. A static weak reference lets
 * finishActivity close the live instance from outside. Back presses are swallowed, and a recreated
 * instance finishes at once instead of restoring. Immersive mode is applied again on resume and on
 * each focus change.
 */
package com.a11.compliance.core.ui.agegate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import com.a11.compliance.core.renderer.ComplianceWebRenderer
import com.app.compliance.core.util.ImmersiveModeHelper
import app.compliance.inject.ComplianceComponent
import java.lang.ref.WeakReference
import javax.inject.Inject

internal class AgeGateActivity : ComponentActivity() {

    private val windowHelper = ImmersiveModeHelper(this)

    @Inject
    lateinit var complianceWebViewManager: ComplianceWebRenderer

    companion object {
        /**
         * The reference is weak, so a destroyed activity is not held in memory. Only onCreate sets
         * it, and it is cleared from either finishActivity or onDestroy.
         */
        private var activityRef: WeakReference<AgeGateActivity> = WeakReference(null)

        fun createIntent(context: Context, appearance: AgeGateAppearance): Intent {
            return Intent(context, AgeGateActivity::class.java).apply {
                putExtra("ageGateSliderType", appearance.typeId)
                // FLAG_ACTIVITY_NEW_TASK is needed when the context passed in is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /**
         * Does nothing if no instance is registered or it was already collected.
         */
        fun finishActivity() {
            activityRef.get()?.finish()
            activityRef.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        windowHelper.setContentView(window.decorView)
        if (savedInstanceState != null) {
            // Always force close instead of restoring state if AgeGateActivity was destroyed.
            finish()
            return
        }
        // A missing extra reads as -1. Any id that fromTypeId maps to null finishes the activity
        // before injection or content setup.
        val sliderTypeId = intent.getIntExtra("ageGateSliderType", -1)
        val appearance = AgeGateAppearance.fromTypeId(sliderTypeId)
            ?: run {
                finish()
                return
            }
        // Injection must come before setContent, because setUserAge reads the lateinit renderer
        // field.
        ComplianceComponent.getInstance().injectAgeGate(this)
        activityRef = WeakReference(this)
        onBackPressedDispatcher.addCallback(this, BackPressCallback())
        setContent {
            AgeGate(ageGateAppearance = appearance, onGate = this::setUserAge)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps an older instance's destroy from clearing the reference of a
        // newer instance.
        if (activityRef.get() == this) {
            activityRef.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        windowHelper.applyImmersiveMode()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowHelper.onWindowFocusChanged(hasFocus)
    }

    private fun setUserAge(age: Int) {
        // appInterface is used when present. Otherwise the age goes to the page through a
        // javascript: URL, so age 25 loads "javascript:compliance.setAge(25);". If webView is also
        // null, nothing happens.
        complianceWebViewManager.appInterface?.setAge(age)
            ?: complianceWebViewManager.webView?.loadUrl(
                "javascript:compliance.setAge($age);"
            )
    }

    private class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // no-op, disable back button for actual age gate
        }
    }
}
