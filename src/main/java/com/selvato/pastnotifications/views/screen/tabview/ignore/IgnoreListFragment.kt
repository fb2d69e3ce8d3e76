/*
 * Shows the ignored-app list in a RecyclerView and turns taps, long presses and popup clicks into
 * calls on the list view model. Observers then send that view model's LiveData back to the
 * adapter, snackbars, dialogs, navigation and a contextual action bar. The action bar is driven by
 * isEditMode: true starts it, false or the user closing it ends it, and its delete item asks
 * before removing the selected rows. Apps picked on the select-app screen arrive through an
 * activity-scoped shared view model, are inserted, and the value is then cleared.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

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
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.IgnoreListFragmentBinding
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.views.adapter.IgnoreAppListAdapter
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragmentDirections
import com.selvato.pastnotifications.views.share.AddIgnoreAppSharedViewModel
import com.google.android.material.snackbar.Snackbar

/**
 * The list view model is scoped to the parent fragment, so selection and edit mode outlive this
 * fragment's view.
 */
class IgnoreListFragment : Fragment() {

    // ViewModels
    private val viewModel: IgnoreListViewModel by viewModels({ requireParentFragment() })
    /**
     * Activity scope lets the select-app screen write to the same instance this fragment observes.
     */
    private val addAppViewModel: AddIgnoreAppSharedViewModel by viewModels({ requireActivity() })

    // Action mode
    private var mActionMode: ActionMode? = null

    // Binding
    private lateinit var binding: IgnoreListFragmentBinding

    /**
     * Called only because onCreateView calls setHasOptionsMenu(true); the delete-all item is
     * handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ignore, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        setHasOptionsMenu(true)
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = IgnoreListFragmentBinding.inflate(inflater, container, false)

        // Set view model
        binding.viewModel = viewModel
        // The view's lifecycle, not the fragment's, so layout bindings stop updating once the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Used when you click on list item
        val onItemClickListener: (IgnoreItem) -> Unit = {
            viewModel.onItemClick(it)
        }

        // Used when you long click on list item
        val onItemLongClickListener: (IgnoreItem) -> Boolean = {

            // If already on the edit mode, do nothing
            if (mActionMode != null)
                false
            else {

                // Turn on the edit mode and select the item
                viewModel.setEditMode(true)
                // setEditMode(true) goes first so the isEditMode observer starts the action bar;
                // this item then becomes the first selection, and true consumes the long press.
                viewModel.switchItemSelection(it)
                true
            }
        }

        // Used when you click on popup menu
        val onShowPopupMenuListener: (View, IgnoreItem) -> Unit = { view, item ->

            // If on the edit mode, then switch selection status
            if (viewModel.isEditMode.value == true)
                viewModel.switchItemSelection(item)

            // If not on the edit mode, open the popup
            else {
                // The popup opens only outside edit mode; in edit mode the same tap toggles
                // selection instead.
                val popupMenu = PopupMenu(requireActivity(), view)
                popupMenu.menuInflater.inflate(R.menu.item_popup, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener {

                    // Click on "show app info" menu
                    if (it.itemId == R.id.mnuShowAppInfo)
                        navigateToAppInfo(item.packageName)
                    // Every popup item is reported as handled, including ones with no action.
                    true
                }
                popupMenu.show()
            }
        }

        val adapter = IgnoreAppListAdapter()

        // The adapter reads the view model's own selection collection to draw selected rows, and
        // updateItem tells it which row to redraw.
        adapter.selectedItemList = viewModel.selectedItems
        adapter.onItemClickHandler = onItemClickListener
        adapter.onItemLongClickHandler = onItemLongClickListener
        adapter.onShowPopupMenuHandler = onShowPopupMenuListener

        // The list's own size does not depend on its contents, so item changes skip a full
        // relayout.
        binding.rvIgnoreAppList.setHasFixedSize(true)
        binding.rvIgnoreAppList.adapter = adapter

        // Open the screen to select an app to ignore
        binding.btnAddApp.setOnClickListener {
            navigateToSelectApp()
        }

        /**
         * Observers
         */
        viewModel.showPopupMessage.observe(viewLifecycleOwner, {
            if (it != null) {
                // Anchored to linAds so the snackbar sits above that view instead of covering it.
                Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.linAds)
                    .show()
            }
        })

        viewModel.showMessageDialog.observe(viewLifecycleOwner, Observer { message ->
            message?.let {
                Common.showMessageDlg(requireActivity(), it)
            }
        })

        // Ignore list
        viewModel.ignoreAppList.observe(viewLifecycleOwner, {
            it?.let {
                adapter.submitList(it)
            }
        })

        // Update one item
        viewModel.updateItem.observe(viewLifecycleOwner, {
            if (it != null) {
                // The value is a row position, so only that row is rebound; for example, 3 redraws
                // just the fourth row.
                adapter.notifyItemChanged(it)
            }
        })

        // Text for action bar
        viewModel.setTitle.observe(viewLifecycleOwner, {
            if (it != null) {
                // Titles emitted while no action bar exists are dropped.
                mActionMode?.title = it
            }
        })

        // Edit mode
        viewModel.isEditMode.observe(viewLifecycleOwner, {
            if (it != null) {
                if (it) {
                    // The returned mode is stored so later long presses see it as non-null and do
                    // not start a second one.
                    mActionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(mActionModeCallback)
                } else {
                    // finish() runs onDestroyActionMode, which clears mActionMode and sets edit
                    // mode false again; that second false reaches this branch with a null mode, so
                    // the loop stops.
                    mActionMode?.finish()
                }
            }
        })

        viewModel.navigateToIgnoreDetail.observe(viewLifecycleOwner, {
            if (it != null) {
                navigateToIgnoreDetail(it)
            }
        })

        // Arrived package name that selected by selectAppFragment.
        addAppViewModel.selectedPackageNameList.observe(viewLifecycleOwner, {

            // Skip when the list is null.
            if (it == null) {
                return@observe
            }

            viewModel.insertAppToIgnoreList(it)
            // Used once: a view made again later must not insert the picked apps again.
            addAppViewModel.selectedPackageNameList.value = null
        })

        return binding.root
    }

    /**
     * Callback that notify about action events.
     */
    private val mActionModeCallback: ActionMode.Callback = object : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.ignore_edit_mode, menu)
            // Returning true lets the action mode start.
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // False because the menu is not changed after creation.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return when (item?.itemId) {
                R.id.mnuDelete -> {
                    showDeleteSelectedItemsDialog()
                    true
                }
                else -> {
                    // Other items, such as the close button, are left to default handling.
                    false
                }
            }
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            // This also runs when the user closes the bar with back or done, so resetting edit
            // mode keeps the view model in step with what is on screen.
            mActionMode = null
            viewModel.setEditMode(false)
        }
    }

    /**
     * Show application information.
     */
    private fun navigateToAppInfo(packageName: String) {
        // Opens the info screen for the given package.
        Common.showAppInfo(requireContext(), packageName)
    }

    /**
     * Navigate to the ignore detail screen.
     */
    private fun navigateToIgnoreDetail(item: IgnoreItem) {
        // The item is passed as a navigation argument through the directions class generated for
        // the tab view graph.
        findNavController()
            .navigate(TabViewFragmentDirections.actionGlobalIgnoreDetailFragment(item))
    }

    /**
     * Navigate to [SelectAppFragment].
     */
    private fun navigateToSelectApp() {
        // The chosen packages come back through addAppViewModel, not as a navigation result.
        findNavController().navigate(R.id.action_global_selectAppFragment)
    }

    /**
     * Show delete dialog.
     */
    private fun showDeleteSelectedItemsDialog() {
        // Selected rows are deleted only on OK; cancel closes the dialog and keeps the selection
        // and action bar.
        AlertDialog
            .Builder(requireActivity())
            .setTitle(R.string.delete)
            .setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.deleteSelectedItems()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Show delete all dialog.
     */
    private fun showDeleteAllDialog() {
        // Unlike selected deletion, this needs no edit mode and clears the whole list after
        // confirming.
        AlertDialog
            .Builder(requireActivity())
            .setTitle(R.string.delete_all_ignore_list)
            .setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.deleteAllItems()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Delete all
        if (item.itemId == R.id.mnuDeleteAllIgnoreList) {
            showDeleteAllDialog()
        }
        // super is called even after delete-all is handled, so the event is reported with whatever
        // the base class returns.
        return super.onOptionsItemSelected(item)
    }
}
