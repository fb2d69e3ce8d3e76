/*
 * Shows the stored notification history as date groups in an expandable list and lets the user
 * select entries to ignore, delete or uninstall their apps. showList loads the groups from
 * PastNotificationManager on a background coroutine and hands them to the list's adapter on the
 * main thread. A long press starts edit mode, which clears the selection, tells the parent
 * TabViewFragment and shows the command bar; backPressed leaves it. Edit state lives both in
 * isEditing and in the adapter, and setEditMode keeps the two in step. Every handler casts the
 * list's adapter to NotificationHistoryExpandableAdapter, so onViewCreated must install that
 * adapter before any event arrives.
 */
package com.selvato.pastnotifications.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.adapter.NotificationHistoryExpandableAdapter
import com.selvato.pastnotifications.models.items.DateGroupItem
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.manager.PastNotificationManager
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment representing a list of notification histories.
 */
class NotificationHistoryListFragment : Fragment(),
    ExpandableListView.OnChildClickListener,
    AdapterView.OnItemLongClickListener {
    /**
     * Application context
     */
    private lateinit var appContext: Context

    /**
     * Show editing mode
     */
    private var isEditing = false

    /**
     * Notification display order type
     */
    var orderType = PastNotificationManager.OrderType.DESC

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)
        // The application context is kept so that background work and toasts still have a context
        // after the fragment's own context or view is gone.
        appContext = view.context.applicationContext
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The command bar starts hidden; only setEditMode(true) shows it.
        requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.GONE

        //Initialization
        requireView().findViewById<ExpandableListView>(R.id.elvMain).setGroupIndicator(null)
        // The list starts with an empty adapter; showList fills it on every resume.
        requireView().findViewById<ExpandableListView>(R.id.elvMain)
            .setAdapter(NotificationHistoryExpandableAdapter(requireContext(), ArrayList()))
        requireView().findViewById<ExpandableListView>(R.id.elvMain).setOnChildClickListener(this)
        requireView().findViewById<ExpandableListView>(R.id.elvMain)
            .onItemLongClickListener = this

        // Event handling of ignore button
        requireView().findViewById<Button>(R.id.btnIgnore).setOnClickListener {
            val adpExp =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
            // The list is not reloaded after ignoring: only the selection is cleared, and
            // invalidateViews redraws the rows without their checks.
            addToIgnoreList(adpExp.getSelectedNotificationItems())
            adpExp.clearSelection()
            requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
        }
        // Event handling of delete button
        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            val adpExp =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
            // Unlike the other buttons, the selection is not cleared here; deleteItems clears it
            // only after a confirmed, successful delete, so cancelling keeps the selection.
            deleteItems(adpExp.getSelectedNotificationItems())
        }

        // Event handling of uninstall button
        requireView().findViewById<Button>(R.id.btnUninstall).setOnClickListener {
            val adpExp =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
            uninstallApps(adpExp.getSelectedNotificationItems())
            adpExp.clearSelection()
            requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume means the list is fresh after coming back from the system
        // uninstaller or another screen.
        showList()
    }

    /**
     * Processing when the back button is pressed
     *
     * @return true: no editing mode processing false: Editing mode processing
     */
    fun backPressed(): Boolean {
        // True tells the caller that back was not used here and may go ahead; false means it only
        // closed edit mode.
        return if (isEditing) {
            setEditMode(false)
            false
        } else {
            true
        }
    }

    /**
     * Child item click event
     */
    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // In edit mode a child click opens nothing; returning false in both cases leaves the click
        // unhandled by this listener.
        if (!isEditing) {
            val adpExp =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
            val notificationItem =
                adpExp.getChild(groupPosition, childPosition)
            val bundle = Bundle()
            // The item is passed as Serializable, so NotificationItem must stay serializable for
            // the dialog to receive it.
            bundle.putSerializable(NotificationDetailDialog.ARG_DISPLAY_ITEM, notificationItem)
            val dlgDetail = NotificationDetailDialog()
            dlgDetail.arguments = bundle
            // fragmentManager!! throws if the fragment is not attached when the click arrives.
            dlgDetail.show(fragmentManager!!, "NotificationDetailDialog")
        }
        return false
    }

    /**
     * Item long-click event
     */
    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        // Once editing, a long press is left unconsumed so the list treats it normally.
        if (isEditing) {
            return false
        }

        // Editing mode processing
        setEditMode(true)
        // The id is decoded as a packed position: first its type, then the group and child
        // indexes.
        val packedPositionType = ExpandableListView.getPackedPositionType(id)
        val adpExp =
            requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
        // A child press checks only that notification; a group press checks every notification in
        // that date group, e.g. three in the group gives three checked items.
        if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            val groupPosition = ExpandableListView.getPackedPositionGroup(id)
            val childPosition = ExpandableListView.getPackedPositionChild(id)
            // The check is set after setEditMode(true), because that call clears the selection; in
            // the other order the mark would be wiped at once.
            adpExp.items[groupPosition].notifications[childPosition].isChecked = true
        } else {
            val groupPosition = ExpandableListView.getPackedPositionGroup(id)
            for (item in adpExp.getGroup(groupPosition).notifications) {
                item.isChecked = true
            }
        }
        return true
    }

    /**
     * Switching between editing mode and non-editing mode
     *
     * @param blnSetEditMode editing mode
     */
    private fun setEditMode(blnSetEditMode: Boolean) {
        val adpExp =
            requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
        // Clearing on both entering and leaving makes each edit session start with nothing
        // selected.
        adpExp.clearSelection()
        (parentFragment as TabViewFragment).setEditMode(blnSetEditMode)
        isEditing = blnSetEditMode
        adpExp.isEditing = blnSetEditMode
        if (blnSetEditMode) {
            requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.GONE
        }
        requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
    }

    /**
     * Display the list of notification histories
     */
    fun showList() {
        // Create a list
        GlobalScope.launch {
            // The load runs off the main thread; any exception gives an empty list, so the screen
            // shows no groups instead of crashing.
            val deferred = async {
                try {
                    PastNotificationManager.getNotificationHistoryList(appContext, orderType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ArrayList<DateGroupItem>()
                }
            }
            withContext(Dispatchers.Main) {
                // If the view was destroyed before the load finished, requireView throws and the
                // catch below drops the result.
                try {
                    (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter).items =
                        deferred.await()
                    (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter).notifyDataSetChanged()
                    // Only the first group is opened automatically, and only when at least one
                    // group exists.
                    if ((requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter).items.size > 0) {
                        requireView().findViewById<ExpandableListView>(R.id.elvMain).expandGroup(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * to add an application to the ignore list
     *
     * @param items notification items
     */
    private fun addToIgnoreList(items: ArrayList<NotificationItem>) {
        // An empty selection shows a prompt instead of doing anything.
        if (items.size > 0) {
            val packageNameList = getPackageNameList(items)
            for (packageName in packageNameList) {
                // One ignore entry is added per distinct package, so five selected items from two
                // apps make two calls.
                PastNotificationManager.addIgnoreList(appContext, IgnoreItem(packageName = packageName))
            }

            //Result display
            Toast.makeText(appContext, R.string.complete, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Deleting notification histories
     *
     * @param items notification histories
     */
    private fun deleteItems(items: ArrayList<NotificationItem>) {
        if (items.size > 0) {

            //Confirmation
            val title = getString(R.string.delete_num).replace("%d", items.size.toString())
            // The count goes in by replacing "%d" in the string, so three items turn the title's
            // "%d" into "3".
            AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(R.string.sure)
                .setPositiveButton(R.string.ok) { _, _ ->
                    // Run
                    val runDlg = AlertDialog.Builder(requireActivity())
                        .setView(R.layout.running_dialog).setCancelable(false).show()
                    // Deletion runs in the background while the non-cancelable running dialog
                    // blocks the screen.
                    GlobalScope.launch {
                        val deferred = async {
                            try {
                                // The loop stops at the first exception; items already removed
                                // stay removed, yet the whole run reports failure.
                                for (item in items) {
                                    PastNotificationManager.remove(appContext, item.id)
                                }
                                true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        }
                        withContext(Dispatchers.Main) {
                            val ok = deferred.await()
                            // The dialog is dismissed before branching so both success and failure
                            // release the blocked screen.
                            runDlg.dismiss()
                            if (ok) {
                                //Complete (the view is gone if the screen was left or rotated meanwhile)
                                (view?.findViewById<ExpandableListView>(R.id.elvMain)?.expandableListAdapter as NotificationHistoryExpandableAdapter?)?.clearSelection()
                                // Reloading the list shows the deletion; on failure the list and
                                // selection are left as they were.
                                showList()
                                Toast.makeText(appContext, R.string.complete, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                //failed
                                Toast.makeText(appContext, R.string.failed, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }.setNegativeButton(R.string.cancel, null).show()
        } else {
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uninstall the applications
     *
     * @param items notification histories
     */
    private fun uninstallApps(items: ArrayList<NotificationItem>) {
        if (items.size > 0) {
            // Each distinct package starts its own system uninstall screen; results are not
            // awaited, and the reload in onResume shows what changed.
            val packageNameList = getPackageNameList(items)
            for (packageName in packageNameList) {
                uninstallApp(packageName)
            }
            val expAdapter =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as NotificationHistoryExpandableAdapter
            expAdapter.clearSelection()
            requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
        } else {
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Get the distinct package names from the notification histories
     *
     * @param items notification histories
     * @return package names
     */
    private fun getPackageNameList(items: ArrayList<NotificationItem>): ArrayList<String> {
        // Duplicates are skipped with a linear contains check, keeping packages in the order they
        // first appear.
        val list = ArrayList<String>()
        for (item in items) {
            if (!list.contains(item.packageName)) {
                list.add(item.packageName)
            }
        }
        return list
    }

    /**
     * Uninstall the application
     *
     * @param packageName package name
     */
    private fun uninstallApp(packageName: String) {
        // ACTION_DELETE takes the target app as a package: scheme URI built from its package name.
        val packageURI = Uri.fromParts("package", packageName, null)
        startActivity(Intent(Intent.ACTION_DELETE, packageURI))
    }
}
