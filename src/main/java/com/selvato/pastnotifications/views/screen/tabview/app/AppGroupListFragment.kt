/*
 * Shows the app groups held by a view model shared with the parent fragment, as a list in which
 * each row can be opened, selected or given a popup menu. The adapter's click, long-click and
 * popup callbacks go to the view model, and LiveData observers carry results back as list updates,
 * snackbars, message dialogs, navigation and action-mode changes. Edit mode lives in the view
 * model: turning it on starts a contextual action mode, and ending that action mode turns edit
 * mode off again, so the two stay in step. Deleting items always waits for a confirmation dialog.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.AppGroupListFragmentBinding
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.views.adapter.AppGroupListAdapter
import com.google.android.material.snackbar.Snackbar

class AppGroupListFragment : Fragment() {
    private lateinit var binding: AppGroupListFragmentBinding
    /**
     * Non-null only while the contextual action bar is showing. It is cleared in
     * onDestroyActionMode, and the long-click handler checks it to ignore long presses while
     * selecting.
     */
    private var mActionMode: ActionMode? = null

    /**
     * Scoped to the parent fragment, so the parent and its other children share this instance.
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val viewModel: AppGroupListViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    internal fun navigateToAppInfo(packageName: String) {
        Common.showAppInfo(requireContext(), packageName)
    }

    private fun navigateToAppNotifications(item: AppGroupItem) {
        val directions =
            NavigationDirections.actionGlobalAppNotificationsFragment(item.packageName)
        findNavController().navigate(directions)
    }

    /**
     * The view model deletes everything only when OK is pressed. Cancel just closes the dialog.
     */
    private fun showDeleteAllDialog() {
        AlertDialog.Builder(requireActivity()).setTitle(R.string.delete_all_notifications)
            .setMessage(R.string.sure).setPositiveButton(R.string.ok) { _, _ ->
                viewModel.deleteAllItems()
            }.setNegativeButton(R.string.cancel, null).show()
    }


    private fun showDeleteSelectedItemsDialog() {
        AlertDialog.Builder(requireActivity()).setTitle(R.string.delete).setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.deleteSelectedItems()
            }.setNegativeButton(R.string.cancel, null).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.app_group, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true)
        binding = AppGroupListFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner


        // Initialize list
        val adapter = AppGroupListAdapter()
        // Selection state comes from the view model, so the adapter can draw selected rows from it
        // when a row is rebound.
        adapter.selectedItemList = viewModel.selectedItems
        adapter.onItemClickHandler = { item: AppGroupItem -> viewModel.onItemClick(item) }

        // Consumes the long press (returns true) only when no action mode is active. It turns edit
        // mode on and selects the pressed item. Otherwise it returns false, so the press is not
        // consumed.
        adapter.onItemLongClickHandler = { item: AppGroupItem ->
            if (mActionMode == null) {
                viewModel.setEditMode(true)
                viewModel.switchItemSelection(item)
                true
            } else false
        }


        // In edit mode the popup trigger toggles the item's selection instead of opening a menu.
        // Outside edit mode, only the app-info entry does anything, yet the listener returns true
        // for every menu item.
        adapter.onShowPopupMenuHandler = { view: View, item: AppGroupItem ->
            if (viewModel.isEditMode.value == true)
                viewModel.switchItemSelection(item)
            else {
                val menu = PopupMenu(requireActivity(), view)
                menu.menuInflater.inflate(R.menu.item_popup, menu.menu)

                menu.setOnMenuItemClickListener {

                    if (it.itemId == R.id.mnuShowAppInfo)
                        navigateToAppInfo(item.packageName)
                    true
                }
                menu.show()
            }
        }



        binding.rvAppGroupList.setHasFixedSize(true)

        binding.rvAppGroupList.adapter = adapter



        // This observer and the ones below skip null values, so a null emission has no effect.
        viewModel.showPopupMessage.observe(viewLifecycleOwner) { message ->
            message?.let {
                Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.linAds).show()
            }
        }

        viewModel.showMessageDialog.observe(viewLifecycleOwner) { message ->
            message?.let {
                Common.showMessageDlg(requireActivity(), it)
            }
        }


        viewModel.appGroupList.observe(viewLifecycleOwner) {
            it?.let {
                adapter.submitList(it)
            }
        }


        // The value is an adapter position. Rebinding that row makes a selection change visible
        // without resubmitting the list.
        viewModel.updateItem.observe(viewLifecycleOwner) {
            it?.let {
                adapter.notifyItemChanged(it)
            }
        }



        // Has no effect while no action mode exists, since mActionMode is then null.
        viewModel.setTitle.observe(viewLifecycleOwner) {
            it?.let {
                mActionMode?.title = it
            }
        }


        // True starts the action mode; false finishes it, which in turn calls onDestroyActionMode.
        // The cast requires the host activity to be an AppCompatActivity.
        viewModel.isEditMode.observe(viewLifecycleOwner) {
            it?.let {
                if (it) {
                    mActionMode =
                        (requireActivity() as AppCompatActivity).startSupportActionMode(
                            mActionModeCallback
                        )
                } else if (!it) {
                    mActionMode?.finish()
                }
            }
        }

        viewModel.navigateToAppNotifications.observe(viewLifecycleOwner) { item ->
            item?.let { navigateToAppNotifications(item) }
        }


        return binding.root
    }


    private val mActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.app_group_edit_mode, menu)
            return true
        }

        // Returning false reports that the menu was not changed.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return when (item?.itemId) {
                // Adding to the ignore list acts at once, while delete first asks for
                // confirmation.
                R.id.mnuIgnore -> {
                    viewModel.insertSelectedItemsToIgnoreList()
                    true
                }

                R.id.mnuDelete -> {
                    showDeleteSelectedItemsDialog()
                    true
                }

                else -> false
            }
        }



        // Runs both after finish() and when the user closes the bar directly. Resetting edit mode
        // here keeps the view model in step in the second case.
        override fun onDestroyActionMode(mode: ActionMode?) {
            mActionMode = null
            viewModel.setEditMode(false)
        }
    }


    /**
     * The superclass result is returned even after delete-all was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mnuDeleteAllNotifications -> showDeleteAllDialog()
        }

        return super.onOptionsItemSelected(item)
    }


}
