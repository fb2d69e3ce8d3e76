/*
 * Shows one ignore entry for editing: the app's icon and name, a filter type spinner and a filter
 * text field. The IgnoreItem arrives in the fragment arguments under ARG_DISPLAY_ITEM. When OK is
 * pressed, the item is changed in place and passed to PastNotificationManager.updateIgnoreList.
 * The registered listener hears about it only later, in onDismiss, and only if OK set isOkClicked,
 * so Cancel or any other dismissal never reaches it.
 */
package com.selvato.pastnotifications.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.manager.PastNotificationManager
import com.selvato.pastnotifications.models.repository.AppInfoRepository

class IgnoreDetailDialog : DialogFragment() {

    /**
     * Set in onCreateDialog from the arguments. The OK handler and onDismiss both use this same
     * instance.
     */
    private lateinit var item : IgnoreItem

    private var isOkClicked: Boolean = false
    /**
     * Cleared on every dismissal, so a caller has to register it again before each showing.
     */
    private var mListener: OnSubmitIgnoreSettings? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val activity = activity!!
        @SuppressLint("InflateParams")
        val view = activity.layoutInflater.inflate(R.layout.dialog_ignore_detail, null)

        val bundle = arguments
        val imgIcon: ImageView = view.findViewById(R.id.imgIcon_ignoreDetail)
        val txtAppName: TextView = view.findViewById(R.id.txtAppName_ignoreDetail)
        val spnFilterType: Spinner = view.findViewById(R.id.spnFilterType_ignoreDetail)
        val etxtFilterText: EditText = view.findViewById(R.id.etxtFilterText_ignoreDetail)

        // The arguments must hold an IgnoreItem under ARG_DISPLAY_ITEM, or this cast throws.
        item = bundle?.get(ARG_DISPLAY_ITEM) as IgnoreItem
        imgIcon.setImageDrawable(AppInfoRepository(activity.application).getAppIcon(item.packageName))
        txtAppName.text = AppInfoRepository(activity.application).getAppName(item.packageName)
        etxtFilterText.setText(item.filterText)

        // Spinner positions are used directly as indexes into this array, both in the listener and
        // in the OK handler.
        val filterTypeVal = PastNotificationManager.filterTypeValueArray
        spnFilterType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long) {
                when (parent?.id) {
                    R.id.spnFilterType_ignoreDetail -> {
                        // Filter text applies only to types other than FILTER_TYPE_ALL, so the
                        // field is disabled while that type is selected.
                        etxtFilterText.isEnabled = (filterTypeVal[position] != PastNotificationManager.FILTER_TYPE_ALL)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Runs after the listener is attached, so selecting the stored filter type also sets the
        // text field's enabled state.
        spnFilterType.setSelection(filterTypeVal.indexOf(item.filterType))

        /** Build Dialog */
        return AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(R.string.ok) { _, _ ->
                item.filterType = filterTypeVal[spnFilterType.selectedItemPosition]
                // FILTER_TYPE_ALL stores an empty text and drops whatever is still typed in the
                // disabled field.
                if (item.filterType == PastNotificationManager.FILTER_TYPE_ALL) {
                    item.filterText = ""
                }
                else {
                    item.filterText = etxtFilterText.text.toString()
                }

                // Saves the item before the flag is set. The listener call waits until onDismiss.
                PastNotificationManager.updateIgnoreList(context!!.applicationContext, item)
                isOkClicked = true
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, so this flag is what separates an OK press from Cancel or back.
        if (isOkClicked) {
            mListener?.onSubmitIgnoreSettings(item)
        }
        mListener = null
        super.onDismiss(dialog)
    }

    interface OnSubmitIgnoreSettings {
        fun onSubmitIgnoreSettings(item: IgnoreItem)
    }

    // Set callback
    fun setOnSubmitIgnoreSettings(listener: OnSubmitIgnoreSettings) {
        mListener = listener
    }

    companion object {
        const val ARG_DISPLAY_ITEM = "display_item"
    }
}
