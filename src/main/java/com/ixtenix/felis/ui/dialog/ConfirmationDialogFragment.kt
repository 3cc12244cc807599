/*
 * Shows a confirmation dialog built from navigation arguments: a title, a message, up to two
 * buttons and whether it can be cancelled. A shown button reports its choice through
 * getNavigation().setResult, with 1 for positive and 2 for negative, and then dismisses the
 * dialog. A button whose label equals Destination.DEFAULT_VALUE is hidden along with the spacer,
 * and if both buttons are hidden the whole button row is hidden.
 */
package com.ixtenix.felis.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.navigation.destinations.Destination
import app.ui.binding.ConfirmationDialogBinding
import com.ixtenix.felis.navigation.extension.getNavigation

open class ConfirmationDialogFragment : DialogFragment() {

    val navArgs by navArgs<ConfirmationDialogFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val binding = ConfirmationDialogBinding.inflate(layoutInflater)
        binding.tvTitle.text = navArgs.title
        binding.tvMessage.text = navArgs.message

        // A button whose text is the default placeholder is hidden
        val positiveButton = navArgs.positiveButton.takeIf { it != Destination.DEFAULT_VALUE }
        if (positiveButton != null) {
            binding.btnPositive.text = positiveButton
            binding.btnPositive.setOnClickListener {
                // Result code 1 tells the positive choice apart from the negative button's 2.
                getNavigation().setResult(1)
                dismiss()
            }
        } else {
            binding.btnPositive.visibility = View.GONE
            // The spacer is hidden when either button is missing, because a lone button needs no
            // gap beside it.
            binding.buttonSpace.visibility = View.GONE
        }

        val negativeButton = navArgs.negativeButton.takeIf { it != Destination.DEFAULT_VALUE }
        if (negativeButton != null) {
            binding.btnNegative.text = negativeButton
            binding.btnNegative.setOnClickListener {
                getNavigation().setResult(2)
                dismiss()
            }
        } else {
            binding.btnNegative.visibility = View.GONE
            binding.buttonSpace.visibility = View.GONE
        }

        // isVisible reads the GONE set above, so the row is hidden only when both labels were the
        // placeholder.
        if (!binding.btnPositive.isVisible && !binding.btnNegative.isVisible) {
            binding.buttonsContainer.isVisible = false
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()

        // Stored on the fragment, which DialogFragment applies to the dialog it shows.
        isCancelable = navArgs.isCancelable

        // A transparent window background means only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    companion object
}
