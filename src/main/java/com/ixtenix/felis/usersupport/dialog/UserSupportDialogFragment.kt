/*
 * Shows a user-support prompt with the publisher name put into its message and, on confirm, opens
 * the configured contact form in a web view. The repository and config are injected in onCreate,
 * before onViewCreated wires the buttons that later read them. Continue dismisses the dialog,
 * builds the destination URL through the repository inside lifecycleScope, and then navigates.
 * Cancel only dismisses.
 */
package com.ixtenix.felis.usersupport.dialog

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dialog.BaseDialogFragment
import app.navigation.destinations.Destination
import app.orientation.OrientationHelper
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.felis.usersupport.UserSupportFactory
import com.ixtenix.felis.usersupport.data.UserSupportRepository
import com.ixtenix.felis.usersupport.databinding.FelisUserSupportDialogBinding
import kotlinx.coroutines.launch

class UserSupportDialogFragment : BaseDialogFragment<FelisUserSupportDialogBinding>() {

    lateinit var repository: UserSupportRepository
    lateinit var config: Config

    override fun createBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FelisUserSupportDialogBinding = FelisUserSupportDialogBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit repository and config, which the continue handler reads later.
        UserSupportFactory.getOrCreate(requireActivity()).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val message = resources.getString(R.string.fls_user_support_new_message)
        val publisherName = resources.getString(R.string.felis_app_publisher_name)

        // Every occurrence is replaced, so "Contact *SUPPORTTEAM* now" becomes "Contact " followed
        // by the publisher name and " now".
        binding.message.text = message.replace(
            "*SUPPORTTEAM*",
            publisherName
        )

        binding.buttonConfirm.setOnClickListener(this::onContinueClicked)
        binding.buttonCancel.setOnClickListener(this::onCloseClicked)
    }

    private fun onContinueClicked(view: View) {
        // The dialog closes before the URL is built, so the user sees no prompt while the suspend
        // call runs.
        dialog?.dismiss()
        lifecycleScope.launch {
            // With no user-support config or no contact form URL, the coroutine ends without
            // navigating, and the dialog is already gone.
            val url = config.getUserSupport()?.contactFormUrl ?: return@launch
            // Suspends while the repository appends its query parameters to the form URL.
            val destinationUrl = repository.getDestinationUrl(url)
            requireActivity().getNavigation().navigate(
                Destination.WebViewDestination(
                    url = destinationUrl,
                    sourceVendorId = "O7UserSupport",
                    // Falls back to sensor portrait when the manifest declares no orientation
                    orientationWhenLock = OrientationHelper.getManifestOrientation(
                        requireActivity()
                    ) ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                )
            )
        }
    }

    private fun onCloseClicked(view: View) {
        dialog?.dismiss()
    }

}
