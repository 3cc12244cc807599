/*
 * Shows the age-reminder screen, whose text joins two string resources with a space. Its exit
 * button asks navigation to clear the back stack for the nav_age_reminder destination.
 */
package com.ixtenix.felis.loadingscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding2.AgeReminderDialogBinding
import com.ixtenix.felis.core.R
import com.ixtenix.felis.navigation.extension.getNavigation

class AgeReminderFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = AgeReminderDialogBinding.inflate(inflater)
        binding.exitButton.setOnClickListener {
            navigateBack(this, it)
        }
        // The dialog content and the game-specific sentence are concatenated, with one space
        // between them.
        binding.contentText.text = requireContext().run {
            getString(R.string.fls_loading_screen_cn_age_reminder_dialog_content) +
                " " +
                getString(R.string.fls_loading_screen_cn_age_reminder_game_specific)
        }
        return binding.root
    }

    companion object {
        private fun navigateBack(fragment: AgeReminderFragment, v: View) {
            // The clicked view is passed in but not read; only the fragment's navigation is used.
            fragment.getNavigation().clearBackStack(R.id.nav_age_reminder)
        }
    }
}
