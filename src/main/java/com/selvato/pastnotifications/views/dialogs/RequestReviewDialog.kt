/*
 * Asks the user to review the app in a dialog that only its two buttons can close. The review
 * button opens the app's store page through an ACTION_VIEW intent and then dismisses; the close
 * button only dismisses. Every dismissal runs onDismiss, which writes 48 to reviewedVersionCode in
 * SettingsRepository, whether or not the user chose to review.
 */
package com.selvato.pastnotifications.views.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.selvato.pastnotifications.databinding.RequestReviewDialogBinding
import com.selvato.pastnotifications.models.repository.SettingsRepository

class RequestReviewDialog : DialogFragment() {

    private lateinit var binding : RequestReviewDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = RequestReviewDialogBinding.inflate(layoutInflater)

        binding.btnReview.setOnClickListener {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.selvato.pastnotifications")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            // Dismissing after the launch still runs onDismiss, so the review path records the
            // same value as closing.
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Not cancelable, so the dialog closes only through one of its two buttons. DialogFragment
        // applies this flag to the dialog it shows.
        isCancelable = false
        // A plain Dialog shows the inflated layout as its whole content, with no title or built-in
        // buttons.
        return Dialog(requireActivity()).apply {
            setContentView(binding.root)
        }
    }

    /**
     * Runs for each dismissal, from either button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val application = requireActivity().application
        // A new SettingsRepository is built from the application on each dismissal to write the
        // fixed value 48.
        SettingsRepository(application).reviewedVersionCode = 48
    }
}
