/*
 * Shows progress by sliding the fill view horizontally. A translationX of minus its width hides it
 * fully to the left, and zero shows it in full. Each update cancels the running animation and
 * animates from the last target to the new one; a value of exactly 1 jumps without animating.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.FloatRange
import loadingscreen.binding.LoadingProgressBarBinding

internal class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    style: Int = 0
) :
    FrameLayout(context, attr, style) {

    private val binding = LoadingProgressBarBinding.inflate(LayoutInflater.from(context))
    private var animator: ObjectAnimator? = null
    /**
     * Placeholder until the fill is first made visible, which replaces it with minus the width.
     */
    private var lastTranslationX = Int.MAX_VALUE.toFloat()

    init {
        addView(binding.root)
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Left Blank
        }

        override fun onAnimationEnd(animation: Animator) {
            // Cancelling also ends an ObjectAnimator, so this reference is cleared on both paths.
            animator = null
        }

        override fun onAnimationCancel(animation: Animator) {
            // Left Blank
        }

        override fun onAnimationRepeat(animation: Animator) {
            // Left Blank
        }

    }

    fun setProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        animator?.cancel()

        binding.progressBarFill.run {
            if (visibility != VISIBLE) {
                visibility = VISIBLE

                // On first show the fill starts fully off to the left. If the view is not measured
                // yet, measuredWidth is 0 and every translation stays 0.
                lastTranslationX = -measuredWidth.toFloat()
                translationX = lastTranslationX
            }

            // For example, a width of 200 and a progress of 0.25 give -200 * 0.75 = -150, hiding
            // three quarters of the fill.
            val translate = -measuredWidth * (1f - progress)

            if (progress == 1f) { //Reached 100%, so let's not add animation
                translationX = translate
            } else {
                // The animation starts from the previous target, not from where a cancelled run
                // stopped.
                animator = ObjectAnimator.ofFloat(
                    this,
                    "translationX",
                    lastTranslationX,
                    translate
                ).apply {
                    addListener(animatorListener)
                    start()
                }
            }

            lastTranslationX = translate
        }
    }

}
