/*
 * Shows the stored notification history in a list that can be filtered by text or by a picked day,
 * searched hit by hit, and edited in a multi-select mode. The fragment only renders and forwards
 * input; filtering, searching, selection and deletion live in a view model that it shares with its
 * parent fragment. Edit mode follows a fixed loop: a long click turns the view model's edit flag
 * on, the flag's observer starts the contextual action bar, and closing that bar turns the flag
 * off again. When ad-free mode is off, placeholder entries in the list are replaced by native ads
 * from the main activity.
 */
package com.selvato.pastnotifications.views.screen.tabview.history

import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.NotificationHistoryFragmentBinding
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.models.utils.MyDateValidator
import com.selvato.pastnotifications.models.utils.toDateFormatString
import com.selvato.pastnotifications.views.MainActivity
import com.selvato.pastnotifications.views.adapter.HistoryNotificationListAdapter
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragmentDirections
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.runBlocking

class NotificationHistoryFragment : Fragment() {
    private lateinit var binding: NotificationHistoryFragmentBinding
    private var mActionMode: ActionMode? = null
    /**
     * The view model is scoped to the parent fragment, so other fragments under the same parent
     * get this same instance and its state.
     */
    private val viewModel : NotificationHistoryViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Holds exactly what was last given to the adapter, ad entries included, so an index found
     * here is also an adapter position. It is replaced, not changed in place, whenever the content
     * changes.
     */
    private var mItemList = mutableListOf<Any>()

    // contextual action bar shown while selecting items
    private val mActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.history_edit_mode, menu)
            return true
        }

        // called when the user exits the action mode
        override fun onDestroyActionMode(mode: ActionMode?) {
            mActionMode = null
            viewModel.setEditMode(false)
        }

        // Returning false tells the action mode that the menu was not changed, so the inflated
        // items stay as they are.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            val id = item?.itemId
            return when(id) {
                // Deleting asks for confirmation first. The ignore action below goes straight to
                // the view model.
                R.id.mnuDelete -> {
                    showDeleteSelectedItemsDialog()
                    true
                }
                R.id.mnuIgnore -> {
                    viewModel.insertSelectedItemsToIgnoreList()
                    return true
                }
                else -> false
            }
        }
    }

    private fun navigateToAppInfo(packageName: String) {
        Common.showAppInfo(
            requireContext(),
            packageName
        )
    }

    private fun navigateToNotificationDetail(item: NotificationItem) {
        val action =
            TabViewFragmentDirections.actionGlobalNotificationDetailDialog(item)
        this.findNavController().navigate(action)
    }

    private fun showDeleteAllDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.delete_all_notifications)
            .setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.deleteAllItems()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showDeleteSelectedItemsDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.delete)
            .setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.deleteSelectedItems()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * With reverseLayout set, the first list item is drawn at the bottom and the list grows
     * upward.
     */
    private fun setLayoutManager(latestToBottom: Boolean) {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(requireContext())
        layoutManager.reverseLayout = latestToBottom
        binding.rvHistoryItemList.layoutManager = layoutManager
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.history, menu)

        val searchItem = menu.findItem(R.id.app_bar_search)
        searchItem.setOnActionExpandListener(object: MenuItem.OnActionExpandListener {
            // While search is expanded, the next and previous buttons are shown and the overflow
            // group is hidden. Collapsing the search restores both.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                val nextItem = menu.findItem(R.id.mnuSearchNext)
                val prevItem = menu.findItem(R.id.mnuSearchPrev)
                nextItem.isVisible = true
                prevItem.isVisible = true
                menu.setGroupVisible(R.id.mnuMore, false)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val nextItem = menu.findItem(R.id.mnuSearchNext)
                val prevItem = menu.findItem(R.id.mnuSearchPrev)
                nextItem.isVisible = false
                prevItem.isVisible = false
                menu.setGroupVisible(R.id.mnuMore, true)
                return true
            }

        })

        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                // Submitting a search only starts it in the view model. Moving between hits is
                // done by the next and previous menu items, which handle onOptionsItemSelected.
                viewModel.searchNotifications(text!!)
                searchView.clearFocus()
                return true
            }

            // Typing does not search. Only a submit does.
            override fun onQueryTextChange(text: String?): Boolean {
                return true
            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)

        // The layout direction is read once here. A changed setting applies only after the view is
        // created again.
        val settings = requireActivity().application.let { SettingsRepository(it)}

        binding = NotificationHistoryFragmentBinding.inflate(
            inflater, container, false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        val adapter = HistoryNotificationListAdapter(requireActivity().application)
        // The adapter reads selection state from the view model's collection, so selection changes
        // show up without a separate copy.
        adapter.selectedItemList = viewModel.selectedItems
        adapter.onItemClickHandler = {
            viewModel.onItemClick(it)
        }
        // A long click starts selection only when no action bar is open. It returns true so that
        // the press counts as handled. During selection it returns false, and plain clicks go to
        // onItemClick.
        adapter.onItemLongClickHandler = { item ->
            // start CAB
            if (mActionMode == null) {
                viewModel.setEditMode(true)
                viewModel.switchItemSelection(item)
                true
            } else
                false
        }

        binding.rvHistoryItemList.setHasFixedSize(true)
        setLayoutManager(settings.latestToBottom)
        binding.rvHistoryItemList.adapter = adapter

        val icon = binding.txtFilter.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        val et = binding.txtFilter.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)

        val autoCompleteAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            mutableListOf<String>()
        )

        // Set the icon color to the default tint
        val value = android.util.TypedValue()
        // The colorControlNormal theme attribute is resolved to a resource id, and that id
        // supplies the search icon's color state list.
        requireActivity().theme.resolveAttribute(R.attr.colorControlNormal, value, true)
        icon.imageTintList = ContextCompat.getColorStateList(requireContext(), value.resourceId)

        et.setAdapter(autoCompleteAdapter)
        et.threshold = 0

        // Picking a suggestion fills the box and submits it, so it takes the same path as a typed
        // submit.
        et.setOnItemClickListener { parent, _, position, _ ->
            val str = parent.getItemAtPosition(position) as String
            binding.txtFilter.setQuery(str, true)
        }

        binding.txtFilter.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                // The filter is only set while edit mode is known to be off. A false comparison
                // also skips the case where the flag has no value yet.
                if (viewModel.isEditMode.value == false) {
                    viewModel.filterText.value = query!!
                }
                binding.txtFilter.clearFocus()

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                if (viewModel.isEditMode.value == false) {
                    // Only a fully cleared box updates the filter while typing. This resets the
                    // list at once, while any other text waits for a submit.
                    if (newText!! == ""){
                        viewModel.filterText.value = newText
                    }
                }

                return true
            }
        })

        binding.btnDateFilter.setOnClickListener {
            val repository = NotificationsRepository(requireActivity().application)
            val str = binding.txtFilter.query.toString()
            val calendar =
                Common.getCalendarFromFilterText(str)
                    ?: Calendar.getInstance() // use current date for default

            // This loads every notification on the calling thread, blocking it until done. Each
            // timestamp is cut to local midnight, and distinct leaves one entry per day. For
            // example, entries at 09:15 and 18:40 on the same day both become that day's 00:00 and
            // count once.
            val enableItems = runBlocking {
                repository.getAllNotificationList()
            }.map {
                Calendar.getInstance()
                    .also { c ->
                        c.timeInMillis = it.date
                        c.set(Calendar.HOUR_OF_DAY, 0)
                        c.set(Calendar.MINUTE, 0)
                        c.set(Calendar.SECOND, 0)
                        c.set(Calendar.MILLISECOND, 0)
                    }
                    .timeInMillis
            }.distinct()

            // The picker works in UTC milliseconds, so the local time is shifted by the zone
            // offset to keep the same wall-clock date. At UTC+9, local midnight is 15:00 UTC of
            // the previous day, and adding 9 hours gives 00:00 UTC of the intended day.
            val builder =
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText("")
                    .setSelection(calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis))

            // constraint
            val constraint =
                CalendarConstraints.Builder()
                    .setEnd(MaterialDatePicker.thisMonthInUtcMilliseconds())
                    .setValidator(MyDateValidator(enableItems))
                    .build()

            builder.setCalendarConstraints(constraint)

            val datePicker = builder.build()
            datePicker.addOnPositiveButtonClickListener {
                val c = Calendar.getInstance()
                c.also { cal ->
                        // the picker's day is a UTC midnight: the same day at local midnight
                        cal.timeInMillis = it - cal.timeZone.getOffset(it)
                    }
                // The formatted date is wrapped in '#' marks and submitted as the filter query, so
                // it reaches the view model through the normal submit listener.
                val dateString = "#" + c.time.toDateFormatString() + "#"
                binding.txtFilter.setQuery(dateString, true)
            }
            datePicker.show(parentFragmentManager, "MaterialDatePicker")
        }

        viewModel.showPopupMessage.observe(viewLifecycleOwner) {
            it?.let {
                // The snackbar is anchored above the linAds view so that the ad area does not
                // cover it.
                Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT)
                        .setAnchorView(R.id.linAds).show()
            }
        }

        viewModel.showMessageDialog.observe(viewLifecycleOwner) {
            it?.let {
                Common.showMessageDlg(requireActivity(), it)
            }
        }

        viewModel.notificationList.observe(this.viewLifecycleOwner) { list ->
            list?.let {
                // A new list is built on every update so that submitList always gets a new
                // instance instead of the one it already holds.
                mItemList = mutableListOf()

                if (Common.isEnabledAdFree(requireContext().applicationContext)) {
                    mItemList.addAll(list)
                } else {
                    // Placeholder ad entries are inserted into the incoming list, which is cast to
                    // ArrayList for this. Native ads that are already loaded then replace the
                    // placeholders in the copy.
                    Common.insertDummyAdItem(list as ArrayList<NotificationItem>)
                    mItemList.addAll(list)
                    val nativeAdList = (requireActivity() as MainActivity).nativeAdList.value
                    Common.replaceDummyAdItem(mItemList, nativeAdList)
                }

                adapter.submitList(mItemList)
            }
        }

        viewModel.updateItem.observe(this.viewLifecycleOwner) {
            if (it != null) {
                // The view model sends an adapter position, so only that row is bound again.
                adapter.notifyItemChanged(it)
            }
        }

        viewModel.setTitle.observe(this.viewLifecycleOwner) {
            it?.let {
                // The title, such as a selection count, is applied only while an action bar is
                // open.
                mActionMode?.title = it
            }
        }

        viewModel.filterList.observe(this.viewLifecycleOwner) {
            it?.let {
                // Suggestions are filled only while the adapter is still empty, so the first
                // non-null list stays and later emissions are ignored.
                if (autoCompleteAdapter.isEmpty) {
                    autoCompleteAdapter.clear()
                    autoCompleteAdapter.addAll(it)
                }
            }
        }

        viewModel.searchHitItem.observe(this.viewLifecycleOwner) {
            it?.let {
                // The index is looked up in mItemList rather than in the view model's list,
                // because ad entries shift positions.
                val index = mItemList.indexOf(it)
                if (index >= 0) {
                    binding.rvHistoryItemList.scrollToPosition(index)
                    // The shake is posted so that it runs after the scroll has laid out the row.
                    // If the row is still not bound, the holder is null and no animation plays.
                    Handler().post {
                        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                        val holder = binding.rvHistoryItemList.findViewHolderForAdapterPosition(index) as HistoryNotificationListAdapter.NotificationViewHolder?
                        holder?.binding?.root?.startAnimation(anim)
                    }
                }
            }
        }

        viewModel.isEditMode.observe(this.viewLifecycleOwner){
            it?.let {
                // Set search view(filter) disable
                binding.txtFilter.clearFocus()
                if (it) {
                    // While selecting, any focus on the filter box is dropped at once, which
                    // blocks filter input during edit mode.
                    binding.txtFilter.setOnQueryTextFocusChangeListener { view, hasFocus ->
                        if (hasFocus) view.clearFocus()
                    }
                    mActionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(mActionModeCallback)
                } else if (!it) {
                    binding.txtFilter.setOnQueryTextFocusChangeListener(null)
                    // Finishing the bar calls onDestroyActionMode, which clears mActionMode and
                    // sets edit mode off again.
                    mActionMode?.finish()
                }
            }
        }

        viewModel.navigateToNotificationDetail.observe(this.viewLifecycleOwner){
            it?.let {
                this.navigateToNotificationDetail(it)
            }
        }

        if (!Common.isEnabledAdFree(requireContext().applicationContext)) {
            (requireActivity() as MainActivity).nativeAdList.observe(this.viewLifecycleOwner){ adList ->
                val listItems = mItemList
                mItemList = mutableListOf()
                mItemList.addAll(listItems)
                Common.replaceDummyAdItem(mItemList, adList)
                adapter.submitList(mItemList)
            }
        }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.mnuDeleteAllNotifications -> {
                showDeleteAllDialog()
            }
            R.id.mnuExpand -> {
                viewModel.switchExpand()
            }
            R.id.mnuSearchNext -> {
                viewModel.searchNext()
            }
            R.id.mnuSearchPrev -> {
                viewModel.searchPrev()
            }
        }

        // The base result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item)
    }

}
