/*
 * Shows one system permission prompt for the manifest permission string in its navigation
 * arguments. It returns the outcome as a navigation result holding the Permission and a granted
 * flag. A cancelled result is set first, so leaving before an answer still reports not granted. A
 * real answer replaces it with an OK result and navigates back.
 */
package com.ixtenix.felis.permissions

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.ixtenix.felis.navigation.extension.getNavigation

/*
    Requests a single system permission and passes the outcome back as a navigation result.
 */
internal class SystemPermissionFragment : Fragment() {

    private val navArgs by navArgs<SystemPermissionFragmentArgs>()

    private lateinit var systemPermissionLauncher: ActivityResultLauncher<String>

    private fun onSystemRequestResult(isGranted: Boolean) {
        val permission = Permission.fromManifestPermission(navArgs.manifestPermission)
        with(getNavigation()) {
            setResult(
                Activity.RESULT_OK,
                bundleOf(
                    EXTRA_PERMISSION to permission,
                    EXTRA_PERMISSION_GRANTED to isGranted
                )
            )
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getNavigation().setResult(
            Activity.RESULT_CANCELED,
            bundleOf(
                EXTRA_PERMISSION to Permission.fromManifestPermission(navArgs.manifestPermission),
                EXTRA_PERMISSION_GRANTED to false
            )
        )

        // Registered on every onCreate, including after recreation, so an answer delivered to a
        // recreated fragment still reaches onSystemRequestResult.
        systemPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onSystemRequestResult)

        // Launches only on first creation. After recreation, the earlier prompt's answer arrives
        // through the launcher instead of a second prompt appearing.
        if (savedInstanceState == null) {
            systemPermissionLauncher.launch(navArgs.manifestPermission)
        }
    }

    companion object {
        const val EXTRA_PERMISSION = "permission"
        const val EXTRA_PERMISSION_GRANTED = "granted"
    }
}
