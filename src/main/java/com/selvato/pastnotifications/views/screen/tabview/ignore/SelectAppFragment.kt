/*
 * Lets the user pick apps from a list and returns their package names to the screen below it.
 * SelectAppViewModel holds the app list and the current selection. Each row tap calls
 * switchItemSelection, and row redraws arrive as positions on updateItem. The submit menu item
 * copies the selected package names into the activity-scoped AddIgnoreAppSharedViewModel and then
 * pops the back stack.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.SelectAppFragmentBinding
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.views.adapter.AppInfoAdapter
import com.selvato.pastnotifications.views.share.AddIgnoreAppSharedViewModel
import com.google.android.material.snackbar.Snackbar

class SelectAppFragment : Fragment() {

    private val viewModel: SelectAppViewModel by viewModels()

    // Shared with the activity so the selection reaches the ignore list screen
    private val addAppViewModel: AddIgnoreAppSharedViewModel by viewModels({ requireActivity() })

    private lateinit var binding: SelectAppFragmentBinding



    private fun submitSelectedItems() {
        // The shared value is written before popBackStack so the screen returned to can read it,
        // and the names keep the order of selectedItems.
        addAppViewModel.selectedPackageNameList.value = viewModel.selectedItems.map { it.packageName }
        findNavController().popBackStack()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.select_app, menu)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this, onCreateOptionsMenu is not called and the submit item never appears.
        setHasOptionsMenu(true)
        binding = SelectAppFragmentBinding.inflate(inflater, container, false).apply {
            setViewModel(this@SelectAppFragment.viewModel)
            // Ties the layout's LiveData bindings to the view's lifecycle rather than the
            // fragment's.
            lifecycleOwner = viewLifecycleOwner
        }

        val adapter = AppInfoAdapter().apply {
            selectedItemList = viewModel.selectedItems

            onItemClickHandler = { appInfo ->
                viewModel.switchItemSelection(appInfo)
            }
        }

        binding.rvAppList.setHasFixedSize(true)
        binding.rvAppList.adapter = adapter

        // Null messages are skipped, and the snackbar is anchored to linAds so it shows above that
        // view.
        viewModel.showPopupMessage.observe(viewLifecycleOwner) {
            it?.let {
                val snackbar = Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT)
                snackbar.setAnchorView(R.id.linAds)
                snackbar.show()
            }
        }

        viewModel.showMessageDialog.observe(viewLifecycleOwner) {
            it?.let {
                Common.showMessageDlg(requireActivity(),it)
            }
        }

        viewModel.appList.observe(viewLifecycleOwner) { appList ->
            appList?.let { adapter.submitList(it) }
        }

        // Redraws only the changed row, for example after a tap toggles its selection.
        viewModel.updateItem.observe(viewLifecycleOwner) { position ->
            position?.let { adapter.notifyItemChanged(position) }
        }


        return binding.root
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other menu items fall through to the superclass.
        if (item.itemId == R.id.mnuSubmit) {
            submitSelectedItems()
        }

        return super.onOptionsItemSelected(item)
    }
}
