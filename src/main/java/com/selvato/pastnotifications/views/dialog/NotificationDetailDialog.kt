/*
 * Shows one saved notification read from the navigation argument: its source app's icon and name,
 * its date, title and text. It offers to open that app, close the dialog, or pass the item to
 * MyNotificationManager. onCreateDialog builds the view and resolves the app's launch intent into
 * mLaunchAppIntent. onStart then reads that field to enable or disable the launch button, so the
 * field must be set before the dialog starts.
 */
package com.selvato.pastnotifications.views.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.manager.MyNotificationManager
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import java.text.DateFormat

class NotificationDetailDialog : DialogFragment() {

    /**
     * Resolved lazily from the fragment's arguments through
     * NotificationDetailDialogArgs.fromBundle, which throws if the item is missing or null.
     */
    private val args : NotificationDetailDialogArgs by navArgs()
    /**
     * Stays null when the package has no launchable activity, for example when the app is no
     * longer installed.
     */
    private var mLaunchAppIntent: Intent? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Display the notification details

        // The usual stuff to convert into more readable time/date format
        val df = DateFormat.getDateTimeInstance()

        // Retrieve app info
        val appInfoRepository : AppInfoRepository = AppInfoRepository(requireActivity().application)

        // init notification detail layout
        val alertLayout : View = requireActivity().layoutInflater.inflate(R.layout.notification_detail_dialog, null)
        val imgIcon_detail : ImageView = alertLayout.findViewById(R.id.imgIcon_detail)
        imgIcon_detail.setImageDrawable(appInfoRepository.getAppIcon(args.notificationItem.packageName))
        val txtAppName_detail : TextView = alertLayout.findViewById(R.id.txtAppName_detail)
        txtAppName_detail.text = appInfoRepository.getAppName(args.notificationItem.packageName)
        val txtDate_detail : TextView = alertLayout.findViewById(R.id.txtDate_detail)
        // Uses the device locale with the default date and time styles.
        txtDate_detail.text = df.format(args.notificationItem.date)
        val txtTitle_detail : TextView = alertLayout.findViewById(R.id.txtTitle_detail)
        txtTitle_detail.text = args.notificationItem.title
        val txtText_detail : TextView = alertLayout.findViewById(R.id.txtText_detail)
        txtText_detail.text = args.notificationItem.text

        // Create dialog
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(alertLayout)
        // Computed here so the positive button's listener and onStart both see the same result.
        mLaunchAppIntent = requireContext().applicationContext.packageManager.getLaunchIntentForPackage(args.notificationItem.packageName)
        builder.setPositiveButton(R.string.launch_app) { _, _ ->
            mLaunchAppIntent?.let { intent -> startActivity(intent) }
        }
        builder.setNegativeButton(R.string.close, null)
        // Passes the stored item unchanged, together with the application object rather than the
        // activity.
        builder.setNeutralButton(R.string.simulate) { _, _ ->
            // Simulate notification from its saved details
            MyNotificationManager.setNotificationItem(
                    requireActivity().application,
                    args.notificationItem
            )
        }
        // No dismiss listener is attached, so closing the dialog by any means triggers nothing
        // further.
        builder.setOnDismissListener(null)
        return builder.create()
    }

    /**
     * AlertDialog buttons exist only after the dialog is shown, which super.onStart() does, so the
     * lookup has to come after that call.
     */
    override fun onStart() {
        super.onStart()
        val positiveButton: Button = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        // Disabling the button when there is no intent keeps the user from pressing a launch that
        // would do nothing.
        positiveButton.isEnabled = mLaunchAppIntent != null
    }
}
