/*
 * Shows one recorded notification in a dialog: its app icon, app name, date, title and selectable
 * text. From there the user can launch the app or pass the item on to MyNotificationManager. The
 * NotificationItem comes from the fragment arguments under ARG_DISPLAY_ITEM. onCreateDialog looks
 * up the package's launch intent and keeps it in mLaunchAppIntent. onStart then uses that field to
 * enable the launch button only when an intent was found.
 */
package com.selvato.pastnotifications.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.manager.MyNotificationManager
import com.selvato.pastnotifications.models.repository.AppInfoRepository

import java.text.DateFormat

class NotificationDetailDialog: DialogFragment() {

    /**
     * Null when the package manager returns no launch intent for the package, for example when the
     * app has no launcher activity or is not installed.
     */
    private var mLaunchAppIntent: Intent? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        @SuppressLint("InflateParams")
        val view = activity.layoutInflater.inflate(R.layout.notification_detail_dialog, null)

        val bundle = arguments
        val imgIcon = view.findViewById(R.id.imgIcon_detail) as ImageView
        val txtAppName = view.findViewById(R.id.txtAppName_detail) as TextView
        val txtDate = view.findViewById(R.id.txtDate_detail) as TextView
        val txtTitle = view.findViewById(R.id.txtTitle_detail) as TextView
        val txtText = view.findViewById(R.id.txtText_detail) as TextView

        // Lets the user select and copy the notification body.
        txtText.setTextIsSelectable(true)

        // Uses the default date and time style for the device locale, and item.date is formatted
        // as a millisecond timestamp.
        val dateFormat = DateFormat.getDateTimeInstance()

        // The arguments must hold a NotificationItem under ARG_DISPLAY_ITEM, or this cast throws.
        val item = bundle?.get(ARG_DISPLAY_ITEM) as NotificationItem
        imgIcon.setImageDrawable(AppInfoRepository(activity.application).getAppIcon(item.packageName))
        txtAppName.text = AppInfoRepository(activity.application).getAppName(item.packageName)
        txtDate.text = dateFormat.format(item.date)
        txtTitle.text = item.title
        txtText.text = item.text

        /* check launch app */
        mLaunchAppIntent = context!!.applicationContext.packageManager.getLaunchIntentForPackage(item.packageName)

        /* Build Dialog */
        return AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(R.string.launch_app) { _, _ ->
                if (mLaunchAppIntent != null) {
                    // The button is disabled in onStart when the intent is null, and this check
                    // guards the call as well.
                    startActivity(mLaunchAppIntent!!)
                }
            }
            .setNegativeButton(R.string.close, null)
            .setNeutralButton(R.string.simulate) { _, _ ->
                MyNotificationManager.setNotificationItem(requireActivity().application, item)
            }
            .setOnDismissListener(null)
            .create()
    }

    override fun onStart() {
        super.onStart()

        // The dialog's buttons are available only after super.onStart has shown the dialog, so
        // their enabled state is set here and not in onCreateDialog.
        val dialog = dialog as AlertDialog
        val btnLaunchApp: Button = dialog.getButton(Dialog.BUTTON_POSITIVE)
        btnLaunchApp.isEnabled = mLaunchAppIntent != null
    }

    companion object {
        const val ARG_DISPLAY_ITEM = "display_item"
    }
}
