/*
 * Displays one stored notification, taken from navigation arguments, with its app's icon and name,
 * date, title and text. `onCreateDialog` fills the view and looks up a launch intent for the
 * notification's package. `onStart` then enables Launch only if that intent exists. Simulate hands
 * the item to `MyNotificationManager`, and Close just dismisses the dialog.
 */
package com.selvato.pastnotifications.views.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.NotificationDetailDialogBinding
import com.selvato.pastnotifications.models.manager.MyNotificationManager
import com.selvato.pastnotifications.models.repository.AppInfoRepository

import java.text.DateFormat

class NotificationDetailDialog : DialogFragment() {
    private lateinit var binding: NotificationDetailDialogBinding
    /**
     * Resolved lazily from the fragment's arguments on first access.
     */
    private val args by navArgs<NotificationDetailDialogArgs>()
    private var mLaunchAppIntent: Intent? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Date and time in the default locale's style.
        val dateFormat = DateFormat.getDateTimeInstance()
        val activity = requireActivity()
        val appInfoRepository = AppInfoRepository(activity.application)

        binding = NotificationDetailDialogBinding.inflate(layoutInflater)
        binding.imgIconDetail.setImageDrawable(
            appInfoRepository.getAppIcon(args.notificationItem.packageName))
        binding.txtAppNameDetail.text =
            appInfoRepository.getAppName(args.notificationItem.packageName)
        binding.txtDateDetail.text = dateFormat.format(args.notificationItem.date)
        binding.txtTitleDetail.text = args.notificationItem.title
        binding.txtTextDetail.text = args.notificationItem.text

        // `getLaunchIntentForPackage` returns null when the package has no launcher activity or is
        // not installed.
        mLaunchAppIntent = requireContext().applicationContext.packageManager
                .getLaunchIntentForPackage(args.notificationItem.packageName)

        // The dismiss listener is cleared, so closing runs no extra code.
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            // Launch button
            .setPositiveButton(R.string.launch_app) { _, _ ->
                mLaunchAppIntent?.let { startActivity(it) }
            }
            // Close button
            .setNegativeButton(R.string.close, null)
            //On simulate button
            .setNeutralButton(R.string.simulate) { _, _ ->
                MyNotificationManager.setNotificationItem(
                    requireActivity().application, args.notificationItem)
            }
            //On dismiss listener
            .setOnDismissListener(null)
            .create()
    }

    // Disable launch button if the app has no launch intent
    override fun onStart() {
        // AlertDialog buttons exist only once the dialog is shown, which `super.onStart` does, so
        // the button lookup has to come after it.
        super.onStart()

        // Non-null here because `onCreateDialog` always returns an AlertDialog.
        val alertDialog = dialog as AlertDialog?
        alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled =
            (mLaunchAppIntent != null)
    }


}
