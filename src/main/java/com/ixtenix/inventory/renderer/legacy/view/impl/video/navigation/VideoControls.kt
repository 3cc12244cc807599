/*
 * Builds the overlay drawn over a video: a mute toggle inside a vertical column at the bottom-left
 * and a ProgressCircleView at the bottom-right. attachTo puts both into a host FrameLayout, and
 * applyMargins then shifts them by system insets. Clicking the mute button flips the internal
 * soundMuted flag, swaps the icon and reports the new state to the VideoNavigationListener.
 * showProgress and setProgressText drive the number in the circle, and hideControls removes both
 * controls from view. obstructionViews reports the overlay views so they can be registered as
 * friendly obstructions with the Open Measurement SDK.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation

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
import com.ixtenix.inventory.renderer.common.Insets2
import com.ixtenix.inventory.renderer.common.removeFromParent
import ui.geometry.Dimens

class VideoControls(
    clickCallback: VideoNavigationListener,
    context: Context,
) {

    companion object

    private val callback = clickCallback
    /**
     * Starts as false to match the sound-on icon the button is created with.
     */
    private var soundMuted = false

    private val progressCircle: ProgressCircleView = ProgressCircleView(context)
    private val soundButton: AppCompatImageButton = createSoundButton(context)
    /**
     * Must come after soundButton: property initializers run top to bottom, and createButtonLayout
     * adds soundButton as a child, which would still be null if the order were swapped.
     */
    private val buttonLayout: LinearLayout = createButtonLayout(context)

    /**
     * Detaching from any previous parent first lets attachTo be called again to move the views.
     * addView throws if a child already has a parent. The circle is added last, so it draws above
     * the column, and it stays hidden until showProgress.
     */
    fun attachTo(layout: FrameLayout) {
        buttonLayout.removeFromParent()
        progressCircle.removeFromParent()
        layout.addView(buttonLayout)
        progressCircle.visibility = View.GONE
        layout.addView(progressCircle)
    }

    /**
     * Null insets are ignored. Insets are added to the current margins rather than replacing them,
     * so a second call adds them again: a 10px left margin plus a 24px inset gives 34px, then
     * 58px.
     */
    fun applyMargins(insets: Insets2?) {
        insets ?: return
        listOf(progressCircle, buttonLayout, soundButton).forEach { view ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                params.leftMargin + insets.left,
                params.topMargin + insets.top,
                params.rightMargin + insets.right,
                params.bottomMargin + insets.bottom
            )
            // Reassigning layoutParams requests a new layout, so the changed margins take effect.
            view.layoutParams = params
        }
    }

    private fun createButtonLayout(context: Context): LinearLayout {
        return LinearLayout(context).apply {
            // Mirrors the progress circle: 10dp in from the bottom-left corner instead of the
            // bottom-right.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.START or Gravity.BOTTOM
                leftMargin = Dimens.dpToPx(10f, context)
                bottomMargin = Dimens.dpToPx(10f, context)
            }

            orientation = LinearLayout.VERTICAL
            addView(soundButton)
        }
    }

    /**
     * 35dp square with 5dp padding on each side, which leaves a 25dp area for the icon.
     */
    private fun createButton(context: Context, drawableId: Int, listener: View.OnClickListener): AppCompatImageButton {
        val buttonSize = Dimens.dpToPx(35f, context)
        val padding = Dimens.dpToPx(5f, context)
        return AppCompatImageButton(context).apply {
            this.layoutParams = FrameLayout.LayoutParams(buttonSize, buttonSize)
            this.setPadding(padding, padding, padding, padding)
            this.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
            this.setBackgroundDrawable(
                AppCompatResources.getDrawable(
                    context,
                    com.ixtenix.inventory.renderer.R.drawable.navidad_renderer_button_background
                )
            )
            setOnClickListener(listener)
        }
    }

    private fun createSoundButton(context: Context): AppCompatImageButton {
        // Runs during construction, after the field initializer, so the flag again starts unmuted.
        soundMuted = false

        // Toggles the mute state, swaps the icon and reports the new state
        val clickListener = View.OnClickListener {
            // The listener reads soundButton only when clicked. By then construction has finished,
            // so the field is assigned.
            soundMuted = !soundMuted

            val drawableId: Int = if (soundMuted) {
                com.ixtenix.inventory.renderer.R.drawable.navidad_renderer_sound_off
            } else {
                com.ixtenix.inventory.renderer.R.drawable.navidad_renderer_sound_on
            }
            val drawable = ContextCompat.getDrawable(context, drawableId)
            soundButton.setImageDrawable(drawable)
            // Passes the new state: true means the sound has just been muted.
            callback.onVisibilityChanged(soundMuted)
        }

        return createButton(
            context,
            com.ixtenix.inventory.renderer.R.drawable.navidad_renderer_sound_on,
            clickListener
        ).apply {
            this.id = 998
            this.visibility = View.VISIBLE
        }
    }

    /**
     * soundButton is not listed on its own because it is a child of buttonLayout, which is
     * reported as VIDEO_CONTROLS.
     */
    fun obstructionViews(): Map<View, FriendlyObstructionPurpose> {
        return mapOf(
            progressCircle to FriendlyObstructionPurpose.OTHER,
            buttonLayout to FriendlyObstructionPurpose.VIDEO_CONTROLS
        )
    }

    /**
     * buttonLayout itself stays visible, but with its only child gone it wraps to zero size.
     */
    fun hideControls() {
        soundButton.visibility = View.GONE
        progressCircle.visibility = View.GONE
    }

    /**
     * Does not change visibility. Updates made while the circle is hidden take effect invisibly
     * until showProgress is called.
     */
    fun setProgressText(seconds: Int) {
        progressCircle.setText(seconds)
    }

    fun showProgress(seconds: Int) {
        progressCircle.visibility = View.VISIBLE
        progressCircle.setText(seconds)
    }

}
