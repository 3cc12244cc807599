/*
 * Shows a permission dialog whose text, optional icon and up to two buttons come from navigation
 * arguments, and reports the outcome through getNavigation().setResult. The positive button sets
 * result 1 and the cancel button sets 2. onCreate sets 2 in advance, so any other dismissal also
 * reads as cancel.
 */
package com.ixtenix.felis.permissions

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import com.ixtenix.felis.navigation.extension.getNavigation
import app.permissions.ui.PermissionDialogBinding

class PermissionDialogFragment : DialogFragment() {
    /**
     * Supplies the arguments bundle to NavArgsLazy and throws IllegalStateException when the
     * fragment has no arguments.
     */
    private class ArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
        override fun invoke(): Bundle {
            val arguments = fragment.arguments
            if (arguments != null) {
                return arguments
            }
            throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }

    /**
     * Arguments are parsed on the first access of args rather than at construction.
     */
    private val navArgs = NavArgsLazy(PermissionDialogFragmentArgs::class, ArgumentsProvider(this))

    val args: PermissionDialogFragmentArgs get() = navArgs.value

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val binding = PermissionDialogBinding.inflate(layoutInflater)

        setupButton(binding.positiveButton, args.positiveButtonId, 1)
        setupButton(binding.cancelButton, args.cancelButtonId, 2)

        // An id of 0 means no icon. The image is hidden, and the text gets extra top padding from
        // fls_permission_dialog_text_spacing in its place.
        val iconDrawableId: Int? = args.iconDrawableId.takeIf { it != 0 }
        if (iconDrawableId != null) {
            binding.iconImage.setImageResource(iconDrawableId)
        } else {
            binding.iconImage.visibility = View.GONE
            binding.textView.setPadding(
                binding.textView.paddingLeft,
                resources.getDimensionPixelOffset(R.dimen.fls_permission_dialog_text_spacing),
                binding.textView.paddingRight,
                binding.textView.paddingBottom,
            )
        }

        binding.textView.setText(args.textId)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()

        // With no cancel button, back presses and outside taps cannot dismiss the dialog, so the
        // positive button is the only way out.
        isCancelable = args.cancelButtonId != 0

        // Clears the default dialog window background so only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    private fun setupButton(button: AppCompatButton, textId: Int, resultCode: Int) {
        // A text id of 0 hides the button. Otherwise a click sets this result code before
        // dismissing.
        if (textId != 0) {
            button.setText(textId)
            button.setOnClickListener {
                getNavigation().setResult(resultCode)
                dismiss()
            }
        } else {
            button.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissing without a button click reports the cancel result
        getNavigation().setResult(2)
    }

    companion object
}
