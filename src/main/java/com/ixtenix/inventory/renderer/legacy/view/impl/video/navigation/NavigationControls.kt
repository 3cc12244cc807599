/*
 * Builds the on-video overlay: a bottom-start column holding a mute toggle button, and a progress
 * circle view that stays hidden until text is shown. The views are created once in the constructor
 * and moved into a FrameLayout by attachTo. Later calls change visibility, text, margins or the
 * mute icon. Mute state lives in soundMuted, which each click flips and reports to the listener.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.PaddingInsets
import com.ixtenix.inventory.renderer.common.removeViewFromParent
import com.ixtenix.inventory.renderer.mraid.DensityUtils
import display.DisplayUtils

private const val MUTED_BUTTON_ID = 998

class NavigationControls(
    clickCallback: VideoNavigationListener,
    context: Context
) {

    private var soundMuted: Boolean = false
    private val callback = clickCallback

    private val progressView: ProgressCircleView = ProgressCircleView(context)
    /**
     * This must be initialized before buttonLayout, because createButtonLayout adds soundButton to
     * the column. Swapping the two lines would hand addView a view that is not yet set.
     */
    private val soundButton: AppCompatImageButton = createSoundButton(context)
    private val buttonLayout: LinearLayout = createButtonLayout(context)

    fun attachTo(layout: FrameLayout) {
        // Detaching first lets attachTo be called again with a different layout, because Android
        // throws when a view that already has a parent is added elsewhere.
        buttonLayout.removeViewFromParent()
        progressView.removeViewFromParent()

        layout.addView(buttonLayout)

        progressView.visibility = View.GONE
        // The progress view is added after the button column, so it draws above the column where
        // they overlap.
        layout.addView(progressView)
    }

    fun setProgressText(text: Int) {
        progressView.setText(text)
    }

    private fun toggleSound(context: Context, view: View) {
        // For example, starting unmuted, one click sets soundMuted to true, shows the sound_off
        // icon and reports true to the listener. A second click restores both.
        soundMuted = !soundMuted
        val drawableResId =
            if (soundMuted) R.drawable.navidad_renderer_sound_off else R.drawable.navidad_renderer_sound_on

        soundButton.setImageDrawable(ContextCompat.getDrawable(context, drawableResId))
        callback.onVisibilityChanged(soundMuted)
    }


    fun createButtonLayout(context: Context): LinearLayout = LinearLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.START or Gravity.BOTTOM
            leftMargin = DensityUtils.dpToPx(10)
            bottomMargin = DensityUtils.dpToPx(10)
        }
        orientation = LinearLayout.VERTICAL
        addView(soundButton)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun createButton(
        context: Context,
        defaultStateResId: Int,
        listener: View.OnClickListener
    ): AppCompatImageButton = AppCompatImageButton(context).apply {
        val containerWidthAndHeight = DisplayUtils.dpToPx(35.0f, context)
        layoutParams = FrameLayout.LayoutParams(containerWidthAndHeight, containerWidthAndHeight)

        val padding = DisplayUtils.dpToPx(5.0f, context)
        setPadding(padding, padding, padding, padding)

        setImageDrawable(ContextCompat.getDrawable(context, defaultStateResId))

        setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.navidad_renderer_button_background)
        )
        setOnClickListener(listener)
    }

    fun createSoundButton(context: Context): AppCompatImageButton {
        // Resets the flag so the initial sound_on icon matches the state.
        soundMuted = false

        return createButton(
            context,
            R.drawable.navidad_renderer_sound_on,
            View.OnClickListener { view -> toggleSound(context, view) }
        ).apply {
            id = MUTED_BUTTON_ID
            visibility = View.VISIBLE
        }
    }

    /**
     * The progress view is marked OTHER and the button column VIDEO_CONTROLS. The sound button is
     * not listed on its own.
     */
    fun getFriendlyObstructions(): Map<View, FriendlyObstructionPurpose> {
        return mapOf<View, FriendlyObstructionPurpose>(
            this.progressView to FriendlyObstructionPurpose.OTHER,
            this.buttonLayout to FriendlyObstructionPurpose.VIDEO_CONTROLS,
        )
    }

    fun showWithText(text: Int) {
        progressView.visibility = View.VISIBLE
        progressView.setText(text)
    }

    /**
     * Hides only the sound button and the progress view, and nothing in this class makes the sound
     * button visible again.
     */
    fun hideControls() {
        soundButton.visibility = View.GONE
        progressView.visibility = View.GONE
    }

    fun applyInsets(safeAreaInsets: PaddingInsets?) {
        if (safeAreaInsets == null) {
            return
        }

        for (view: View in listOf(progressView, buttonLayout, soundButton)) {
            // The cast throws unless each view already has margin-capable layout params.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // Insets are added to the current margins, so every call adds them again. For example,
            // a left inset of 24 raises the column's 10 dp left margin by 24 pixels, and a second
            // call adds another 24.
            params.setMargins(
                params.leftMargin + safeAreaInsets.left,
                params.topMargin + safeAreaInsets.top,
                params.rightMargin + safeAreaInsets.right,
                params.bottomMargin + safeAreaInsets.bottom
            )

            view.layoutParams = params
        }
    }
}
