/*
 * LoadingScreen implementation found through ServiceLoader. load receives the activity as a
 * Context; attach inflates the loading layout into the container view and keeps references to the
 * views. attach must run before hide, updateBackgroundRatio, setProgress or setProgressText,
 * because they read lateinit fields and would throw UninitializedPropertyAccessException. The view
 * changes in hide, setProgress and setProgressText are launched on the activity's lifecycleScope,
 * so they run on the main thread and are dropped once that lifecycle is destroyed.
 */
package com.ixtenix.felis.loadingscreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding2.LoadingScreenBinding2 as LoadingScreenBinding
import com.ixtenix.felis.loadingscreen.china.R
import com.ixtenix.felis.navigation.extension.getNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import loadingscreen.setTextAndColors

class ChinaLoadingScreenProvider : LoadingScreen {

    private lateinit var scope: CoroutineScope
    private lateinit var binding: LoadingScreenBinding
    private lateinit var activity: FragmentActivity
    private lateinit var imgBackground: ImageView
    private lateinit var flsMainView: ViewGroup
    private lateinit var flsLoadingScreenView: FrameLayout

    fun prepare(context: Context) {
        /* DEFAULT IMPLEMENTATION */
    }

    override fun load(arg: Any?) {

        // Any argument that is not a Context throws ClassCastException; LoadingScreenLocator
        // passes the activity.
        prepare(arg as Context)

        // auto wired as ServiceLoader
    }

    override fun attach(activity: FragmentActivity, mainViewId: Int, loadingScreenViewId: Int) {
        this.activity = activity
        this.scope = activity.lifecycleScope
        binding = LoadingScreenBinding.inflate(LayoutInflater.from(activity))
        // The image is looked up inside the inflated binding, not in the activity; a missing view
        // fails here with a NullPointerException.
        imgBackground = binding.root.findViewById<ImageView>(com.ixtenix.felis.loadingscreen.api.R.id.imgBackground)!!
        flsMainView = activity.findViewById<ViewGroup>(mainViewId)!!
        flsLoadingScreenView = activity.findViewById<FrameLayout>(loadingScreenViewId)!!

        // The loading layout becomes a child of the container found by loadingScreenViewId.
        flsLoadingScreenView.addView(binding.root)
        // Tapping the age image navigates to the felis_navigation_loading_screen destination.
        binding.ageImage.setOnClickListener { openNavigation(activity, it) }
    }

    override fun hide() {
        scope.launch {
            binding.root.visibility = View.GONE
            // Both steps are needed: the layout is hidden, and the whole container is then
            // detached from the main view.
            flsMainView.removeView(flsLoadingScreenView)
        }
    }

    override fun updateBackgroundRatio() {
        // Requires imgBackground to sit in a ConstraintLayout. Reassigning layoutParams lets the
        // new ratio take effect, and unlike its neighbours this runs synchronously.
        val imageParams = imgBackground.layoutParams as ConstraintLayout.LayoutParams
        imageParams.dimensionRatio = activity.getString(R.string.fls_ls_background_ratio)
        imgBackground.layoutParams = imageParams
    }

    override fun setProgress(progress: Float) {
        scope.launch {
            // The first progress update also reveals the two images and the progress bar.
            binding.gpidImage.visibility = View.VISIBLE
            binding.ageImage.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.setProgress(progress)
        }
    }

    override fun setProgressText(text: String, hexColor: Int, hexColorOutline: Int) {
        scope.launch {
            binding.outlineText.apply {
                visibility = View.VISIBLE
                setTextAndColors(
                    text,
                    hexColor,
                    hexColorOutline
                )
            }
        }
    }

    companion object {
        private fun openNavigation(activity: FragmentActivity, v: View) {
            activity.getNavigation().navigateById(
                R.id.felis_navigation_loading_screen
            )
        }
    }
}
