/*
 * Shows stored notifications grouped by app in an expandable list, and lets the user select
 * entries to add their apps to the ignore list, delete them, or uninstall their apps. Each
 * onResume reloads the list in a background coroutine through PastNotificationManager and hands it
 * to the adapter on the main thread. A long click enters edit mode, which shows the command bar,
 * tells the parent TabViewFragment, and checks the pressed child or every child of the pressed
 * group. The command buttons act on the adapter's selected items. backPressed leaves edit mode
 * before letting the caller handle back, and the fragment must sit inside a TabViewFragment
 * because setEditMode casts parentFragment to it.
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
import com.selvato.pastnotifications.models.adapter.AppNotificationsExpandableAdapter
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.manager.PastNotificationManager
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppNotificationsListFragment: Fragment(), ExpandableListView.OnChildClickListener,
    AdapterView.OnItemLongClickListener {

    /**
     * Mirrors the adapter's isEditing flag and is changed only through setEditMode; while true,
     * child clicks open no dialog and long clicks are not consumed.
     */
    private var isEditing:Boolean = false
    /**
     * Passed to getAppNotificationList on every showList, so a new value takes effect on the next
     * reload.
     */
    var orderType:PastNotificationManager.OrderType = PastNotificationManager.OrderType.DESC
    /**
     * Set in onCreateView, so showList and the action helpers must not run before it.
     */
    private lateinit var appContext: Context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)

        // The application context outlives this view, which lets coroutine work and toasts keep
        // using it after the view is destroyed.
        appContext = view.context.applicationContext

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The command bar stays hidden until setEditMode(true).
        requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.GONE

        requireView().findViewById<ExpandableListView>(R.id.elvMain).setGroupIndicator(null)

        val context = context!!

        // Starts with an empty adapter that showList fills later; every handler below casts
        // expandableListAdapter back to this type.
        requireView().findViewById<ExpandableListView>(R.id.elvMain).setAdapter(AppNotificationsExpandableAdapter(context,ArrayList()))
        requireView().findViewById<ExpandableListView>(R.id.elvMain).setOnChildClickListener(this)

        requireView().findViewById<ExpandableListView>(R.id.elvMain).onItemLongClickListener = this

        // Adds each distinct package among the selected notifications to the ignore list, then
        // clears the checks and redraws, but stays in edit mode.
        requireView().findViewById<Button>(R.id.btnIgnore).setOnClickListener {
            addToIgnoreList((requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).getSelectedNotificationItems())

            (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).clearSelection()
            requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
        }

        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            // Selection is cleared only after a confirmed and successful delete, inside
            // deleteItems.
            deleteItems((requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).getSelectedNotificationItems())
        }

        requireView().findViewById<Button>(R.id.btnUninstall).setOnClickListener {
            // Selection is cleared as soon as the uninstall screens are started, whether or not
            // the user confirms them.
            uninstallApps((requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).getSelectedNotificationItems())

            (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).clearSelection()
            requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
        }

    }

    override fun onResume() {
        super.onResume()

        // Reloading on each resume picks up a changed orderType and notifications stored while the
        // fragment was paused.
        showList()
    }

    /**
     * Returns false when the press was used to leave edit mode; true tells the caller to handle
     * back normally.
     */
    fun backPressed() : Boolean {
        if(isEditing){
            setEditMode(false)
            return false
        }

        return true
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // Returns false in both branches, so the list's default child-click handling still runs.
        if(!isEditing) {
            var item = (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).getChild(
                groupPosition,
                childPosition
            )

            var bundle = Bundle()
            bundle.putSerializable(NotificationDetailDialog.ARG_DISPLAY_ITEM, item)

            val dialog = NotificationDetailDialog()
            dialog.arguments = bundle
            // fragmentManager!! throws if the fragment is no longer attached.
            dialog.show(fragmentManager!!, "NotificationDetailDialog")
        }

        return false
    }

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        if(!isEditing) {
            setEditMode(true)

            val adapter =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter

            // The code treats the long-click id as a packed position and decodes type, group and
            // child from it.
            val packedPosition = id

            val type = ExpandableListView.getPackedPositionType(packedPosition)
            // For example, a child packed as group 2, child 3 checks only
            // adapter.items[2].notifications[3].
            if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                val groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition)
                val childPosition = ExpandableListView.getPackedPositionChild(packedPosition)

                // setEditMode(true) has just cleared all checks, so this is the only checked item
                // afterwards.
                adapter.items[groupPosition].notifications[childPosition].isChecked =
                    true

            } else {
                // Long click on a group selects every notification in it
                val groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition)

                // Any packed type other than child, a group included, lands here and checks every
                // notification of that group.
                for (notification in adapter.getGroup(groupPosition).notifications) {
                    notification.isChecked = true
                }
            }

            // Consuming the long click keeps it from also firing as a normal click.
            return true
        }

        return false
    }

    /**
     * Clears the selection before switching modes, so entering edit mode starts empty and leaving
     * it drops every check.
     */
    private fun setEditMode(blnSetEditMode:Boolean) {
        (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).clearSelection()

        (parentFragment as TabViewFragment).setEditMode(blnSetEditMode)

        isEditing = blnSetEditMode;
        (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).isEditing = blnSetEditMode

        if(blnSetEditMode){
            requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.GONE
        }

        // Rows are redrawn so checkboxes and the command bar match the new mode.
        requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
    }

    fun showList() {
        // GlobalScope is not bound to the fragment, so the load finishes even after the view is
        // destroyed; the lookup runs off the main thread.
        GlobalScope.launch {
            val listAsync = async {
                try {
                    PastNotificationManager.getAppNotificationList(appContext, orderType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed load shows an empty list instead of failing.
                    ArrayList<AppGroupItem>()
                }
            }

            withContext(Dispatchers.Main) {
                // requireView throws once the view is gone; the catch then drops the loaded list.
                try {
                    (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).items =
                        listAsync.await()

                    (requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as AppNotificationsExpandableAdapter).notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    private fun addToIgnoreList(items:ArrayList<NotificationItem>){
        // With nothing selected, only the select_items toast is shown.
        if(items.size>0) {

            // Deduplicated, so three notifications from two apps add two IgnoreItems.
            for(packageName in getPackageNameList(items)) {
                PastNotificationManager.addIgnoreList(appContext, IgnoreItem(packageName = packageName))
            }

            Toast.makeText(appContext, R.string.complete, Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteItems(items:ArrayList<NotificationItem>){
        if(items.size>0) {

            var msg = getString(R.string.delete_num)
            // For example, with 4 selected items every "%d" in the string becomes "4".
            msg = msg.replace("%d", items.size.toString())

            AlertDialog.Builder(activity!!)
                .setTitle(msg)
                .setMessage(R.string.sure)
                .setPositiveButton(R.string.ok) { _, _ ->

                    val runDlg = AlertDialog.Builder(activity!!)
                        .setView(R.layout.running_dialog)
                        .setCancelable(false)
                        .show()

                    // Removal runs in the background while the non-cancelable running dialog
                    // blocks input.
                    GlobalScope.launch {
                        val asyncResult = async {
                            try {

                                for (item in items) {
                                    // An exception stops the loop at that item; items removed
                                    // before it stay removed.
                                    PastNotificationManager.remove(appContext, item.id)
                                }

                                // True only if every remove call returned without throwing.
                                true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        }

                        withContext(Dispatchers.Main) {
                            val result = asyncResult.await()

                            runDlg.dismiss()

                            if (result) {
                                // The view is gone if the screen was left or rotated meanwhile.
                                (view?.findViewById<ExpandableListView>(R.id.elvMain)?.expandableListAdapter as AppNotificationsExpandableAdapter?)?.clearSelection()
                                // Reloading drops the deleted rows; showList tolerates a missing
                                // view through its own catch.
                                showList()
                                Toast.makeText(appContext, R.string.complete, Toast.LENGTH_SHORT )
                                    .show()
                            } else {
                                Toast.makeText(appContext, R.string.failed, Toast.LENGTH_SHORT)
                                    .show()
                            }

                        }
                    }

                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }else{
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }

    }

    private fun uninstallApps(items:ArrayList<NotificationItem>) {
        if(items.size>0) {
            // Each distinct package gets one uninstall screen, so two selected apps start two
            // activities.
            val packageNames = getPackageNameList(items)

            for(name in packageNames){
                uninstallApp(name)
            }
        }else{
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Keeps the first-seen order, so packages a, b, a give the list a, b.
     */
    private fun getPackageNameList(items:ArrayList<NotificationItem>):ArrayList<String>{
        var packageNames = ArrayList<String>()

        for(item in items) {
            if(!packageNames.contains(item.packageName)){
                packageNames.add(item.packageName)
            }
        }

        return packageNames
    }

    private fun uninstallApp(packageName:String){
        // ACTION_DELETE with a "package:" URI opens the system uninstall prompt for that package.
        val packageURI = Uri.fromParts("package", packageName, null)
        val uninstallIntent = Intent(Intent.ACTION_DELETE, packageURI)
        startActivity(uninstallIntent)
    }
}
