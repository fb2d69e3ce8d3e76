/*
 * Shows the stored notifications of one app as a list, with text and date filtering, in-list
 * search, multi-select deletion through a contextual action mode, and ad slots mixed into the
 * rows. onCreateView inflates the binding and wires the adapter's click handlers to the view
 * model. It then observes the view model's LiveData, so most changes flow from the view model back
 * into the list, the filter box and the action mode. mItemList holds the list last handed to the
 * adapter and is rebuilt as a new list whenever notifications or ads arrive. The navigation
 * argument's package name is pushed into the view model only after every observer is registered.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.AppNotificationsFragmentBinding
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.models.utils.MyDateValidator
import com.selvato.pastnotifications.models.utils.toDateFormatString
import com.selvato.pastnotifications.views.MainActivity
import com.selvato.pastnotifications.views.adapter.AppNotificationListAdapter
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.runBlocking
import java.util.Calendar

class AppNotificationsFragment : Fragment() {

    internal lateinit var binding: AppNotificationsFragmentBinding

    internal val args by navArgs<AppNotificationsFragmentArgs>()
    internal val viewModel by viewModels<AppNotificationsViewModel>()
    /**
     * Non-null only while the contextual action bar is shown; the long-click handler reads it to
     * avoid starting a second action mode, and onDestroyActionMode clears it.
     */
    internal var mActionMode: ActionMode? = null
    /**
     * Typed Any because it mixes NotificationItem rows with ad entries; search hits are looked up
     * by index here, so it must match what the adapter was last given.
     */
    internal var mItemList: MutableList<Any> = mutableListOf()

    /**
     * Ties the action bar's lifecycle to the view model's edit mode, so closing the bar by any
     * route turns edit mode off.
     */
    private val mActionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.app_notifications_edit_mode, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        // Only the delete item is handled; any other id returns false and is left unconsumed.
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return when (item?.itemId) {
                R.id.mnuDelete -> {
                    showDeleteSelectedItems()
                    true
                }
                else -> false
            }
        }

        // Runs both when the user closes the bar and when the isEditMode observer calls finish(),
        // so edit mode ends either way.
        override fun onDestroyActionMode(mode: ActionMode?) {
            mActionMode = null
            viewModel.setEditMode(false)
        }
    }

    private fun navigateToAppInfo(packageName: String) {
        Common.showAppInfo(requireContext(), packageName)
    }

    private fun navigateToNotificationDetail(item: NotificationItem) {
        val action = AppNotificationsFragmentDirections.actionGlobalNotificationDetailDialog(item)
        findNavController().navigate(action)
    }

    /**
     * Items are deleted only from the positive button; the null negative listener just dismisses
     * the dialog.
     */
    internal fun showDeleteSelectedItems() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.delete)
            .setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ -> viewModel.deleteSelectedItems() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.app_notifications, menu)

        // button down/up
        val searchMenuItem = menu.findItem(R.id.app_bar_search)

        // The previous and next search items are visible only while the toolbar search field is
        // expanded; returning true lets the expand or collapse go ahead.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                val mnuPrev = menu.findItem(R.id.mnuSearchPrev)
                val mnuNext = menu.findItem(R.id.mnuSearchNext)
                mnuPrev.isVisible = true
                mnuNext.isVisible = true
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val mnuPrev = menu.findItem(R.id.mnuSearchPrev)
                val mnuNext = menu.findItem(R.id.mnuSearchNext)
                mnuPrev.isVisible = false
                mnuNext.isVisible = false
                return true
            }
        })
        // search view
        val searchView = searchMenuItem.actionView as SearchView
        // hit enter to text search
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Search runs only on submit; hits come back through searchHitItem, and the prev/next
            // menu items call searchPrev and searchNext.
            override fun onQueryTextSubmit(text: String?): Boolean {
                viewModel.searchNotifications(text!!)
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(text: String?): Boolean {
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)

        val settingsRepository = SettingsRepository(requireActivity().application)

        binding = AppNotificationsFragmentBinding.inflate(inflater, container, false)
        // Layout binding expressions read viewModel; setting lifecycleOwner lets bound LiveData
        // refresh with the view's lifecycle.
        with(binding) {
            viewModel = this@AppNotificationsFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        val adapter = AppNotificationListAdapter(requireActivity().application)

        adapter.selectedItemList = viewModel.selectedItems
        adapter.onItemClickHandler = { item -> viewModel.onItemClick(item) }
        // If an action mode exists, let yields false, so the elvis branch is skipped and the press
        // is not consumed. Otherwise edit mode starts, the pressed item becomes selected, and true
        // is returned.
        adapter.onItemLongClickHandler = { item ->
            mActionMode?.let { false } ?: viewModel.run {
                setEditMode(true)
                switchItemSelection(item)
                true
            }
        }
        with(binding.rvAppNotificationsList) {
            setHasFixedSize(true)
            // With the latestToBottom setting on, reverseLayout is true and the list is laid out
            // from the bottom up.
            setLayoutManager(settingsRepository.latestToBottom)
            this.adapter = adapter
        }

        // The SearchView's inner icon and text field are found by the appcompat ids. The icon is
        // tinted with the theme's colorControlNormal, and the text field gets a dropdown of filter
        // suggestions.
        val imageSearch = binding.txtFilter.findViewById<ImageView>(R.id.search_mag_icon)
        val textInSearch = binding.txtFilter.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        // filter list
        val autoCompleteAdapter = ArrayAdapter(requireContext(),
            android.R.layout.simple_dropdown_item_1line, mutableListOf<String>())

        val typedValue = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.colorControlNormal, typedValue, true)
        val resId = typedValue.resourceId

        imageSearch.imageTintList = ContextCompat.getColorStateList(requireContext(), resId)
        textInSearch.setAdapter(autoCompleteAdapter)
        textInSearch.threshold = 0
        // Choosing a suggestion submits it at once, so it goes through onQueryTextSubmit below.
        textInSearch.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            val item = adapterView.getItemAtPosition(position) as String
            binding.txtFilter.setQuery(item, true)
        }
        binding.txtFilter.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Filtering is ignored during edit mode; comparing with false also skips it while
                // isEditMode is still null.
                if (viewModel.isEditMode.value == false) {
                    viewModel.filterText.value = query!!
                }
                binding.txtFilter.clearFocus()
                return true
            }

            // Only clearing the box resets the filter right away; any other typing waits for
            // submit.
            override fun onQueryTextChange(query: String?): Boolean {
                if (viewModel.isEditMode.value == false) {
                    if(query!! == "") viewModel.filterText.value = query
                }
                return true
            }

        })

        // Collects the days that have notifications, opens a picker limited to them, and writes
        // the chosen day back into the filter box.
        binding.btnDateFilter.setOnClickListener {
            val notificationsRepository = NotificationsRepository(requireActivity().application)
            val query = binding.txtFilter.query.toString()
            // Preselects a calendar derived from the current query when Common returns one,
            // otherwise the current time.
            var calendarDefault = Common.getCalendarFromFilterText(query) ?: Calendar.getInstance()

            // runBlocking makes the click handler wait for the suspend call, so the picker opens
            // only after the whole list has loaded.
            val dateList = runBlocking {
                notificationsRepository.getAppAllNotificationList(args.packageName)
            }.map {
                // Each time is cut to local midnight, and distinct then keeps one value per day.
                // For example, 09:15 and 21:40 on the same day both become that day's 00:00 and
                // collapse to one entry.
                var mCalendar = Calendar.getInstance()
                mCalendar.timeInMillis = it.date
                mCalendar[Calendar.HOUR_OF_DAY] = 0
                mCalendar[Calendar.MINUTE] = 0
                mCalendar[Calendar.SECOND] = 0
                mCalendar[Calendar.MILLISECOND] = 0

                mCalendar.timeInMillis
            }.distinct()

            val materialDatePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("")
                .setSelection(calendarDefault.timeInMillis + calendarDefault.timeZone.getOffset(calendarDefault.timeInMillis))
                .setCalendarConstraints(CalendarConstraints.Builder().apply {
                    // Picker navigation stops at the current month, and MyDateValidator decides
                    // which days can be picked from the local-midnight list.
                    setEnd(MaterialDatePicker.thisMonthInUtcMilliseconds())
                    setValidator(MyDateValidator(dateList))
                }.build())
                .build()

            materialDatePicker.addOnPositiveButtonClickListener { dateInMillis ->
                val mCalendar = Calendar.getInstance()
                // the picker's day is a UTC midnight: the same day at local midnight
                mCalendar.timeInMillis = dateInMillis - mCalendar.timeZone.getOffset(dateInMillis)
                // The formatted day is wrapped in # marks and submitted, so it reaches filterText
                // through onQueryTextSubmit.
                val dateStr = "#${mCalendar.time.toDateFormatString()}#"
                binding.txtFilter.setQuery(dateStr, true)
            }
            materialDatePicker.show(parentFragmentManager, "MaterialDatePicker")
        }

        // Every observer below ignores null values; the Snackbar is anchored to the linAds view.
        viewModel.showPopupMessage.observe(viewLifecycleOwner) {
            it?.let {
                Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.linAds)
                    .show()
            }
        }
        viewModel.showMessageDialog.observe(viewLifecycleOwner) {
            it?.let {
                Common.showMessageDlg(requireActivity(), it)
            }
        }
        // The list is rebuilt as a new instance each time. Without ad-free mode, placeholders are
        // inserted into the incoming list itself, which the cast requires to be an ArrayList. The
        // list is then copied, and its placeholders are filled with the activity's current ads.
        viewModel.notificationList.observe(viewLifecycleOwner) { itemList ->
            itemList?.let {
                mItemList = mutableListOf()
                if(Common.isEnabledAdFree(requireContext().applicationContext)) {
                    mItemList.addAll(it)
                } else {
                    Common.insertDummyAdItem(it as ArrayList<NotificationItem>)
                    mItemList.addAll(it)
                    Common.replaceDummyAdItem(mItemList, (requireActivity() as MainActivity).nativeAdList.value)
                }
                adapter.submitList(mItemList)
            }
        }
        // updateItem carries an adapter position, so only that row is rebound.
        viewModel.updateItem.observe(viewLifecycleOwner) {
            it?.let {
                adapter.notifyItemChanged(it)
            }
        }
        // A new title applies only while an action mode exists; otherwise it is dropped.
        viewModel.setTitle.observe(viewLifecycleOwner) {
            it?.let { title ->
                mActionMode?.let { mode ->
                    mode.title = title
                }
            }
        }
        viewModel.filterList.observe(viewLifecycleOwner) { list->
            list?.let {
                // Suggestions are filled only while the adapter is empty, so later filter lists
                // are ignored once it holds entries.
                if (autoCompleteAdapter.isEmpty) {
                    autoCompleteAdapter.clear()
                    autoCompleteAdapter.addAll(it)
                }
            }
        }
        viewModel.searchHitItem.observe(viewLifecycleOwner) { item ->
            item?.let {
                // Positions come from mItemList, so ad rows are counted. The shake is posted so it
                // runs after the scroll is handled; if the row is still unbound, holder is null
                // and nothing animates.
                val pos = mItemList.indexOf(item)
                if (pos >= 0) {
                    binding.rvAppNotificationsList.scrollToPosition(pos)
                    val handler = Handler()
                    handler.post {
                        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                        val holder =
                            binding.rvAppNotificationsList.findViewHolderForAdapterPosition(pos) as AppNotificationListAdapter.NotificationViewHolder?
                        holder?.binding?.root?.startAnimation(anim)
                    }
                }
            }
        }
        // In edit mode, any focus on the filter box is dropped at once so it cannot be typed into,
        // and the action bar starts. Leaving edit mode removes that listener and finishes the bar,
        // which calls onDestroyActionMode.
        viewModel.isEditMode.observe(viewLifecycleOwner) {
            it?.let { flag ->
                binding.txtFilter.clearFocus()
                if (flag) {
                    binding.txtFilter.setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) view.clearFocus()
                    })
                    mActionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(mActionModeCallback)
                } else {
                    binding.txtFilter.setOnQueryTextFocusChangeListener(null)
                    mActionMode?.finish()
                }
            }
        }
        viewModel.navigateToNotificationDetail.observe(viewLifecycleOwner) {
            it?.let { item ->
                navigateToNotificationDetail(item)
            }
        }

        // set native list to adapter
        if(!Common.isEnabledAdFree(requireContext().applicationContext)) {
            (requireActivity() as MainActivity).nativeAdList.observe(viewLifecycleOwner) {
                val cacheList = mItemList
                mItemList = mutableListOf()
                mItemList.addAll(cacheList)
                Common.replaceDummyAdItem(mItemList, it)
                adapter.submitList(mItemList)
            }
        }

        // Set after all observers exist; the filter and search observers above use the lists the
        // view model derives from it.
        viewModel.targetPackageName.value = args.packageName

        // get App Name form packageName and set a AppBar title
        val appInfoRepository = AppInfoRepository(requireActivity().application)
        (requireActivity() as AppCompatActivity).supportActionBar?.title = appInfoRepository.getAppName(args.packageName)

        return binding.root
    }

    /**
     * Every branch falls through to super, so the return value is super's even for handled items;
     * mnuShowAppInfo relies on targetPackageName, which onCreateView sets.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.mnuExpand -> viewModel.switchExpand()
            R.id.mnuShowAppInfo -> {
                val pkgName = viewModel.targetPackageName.value!!
                navigateToAppInfo(pkgName)
            }
            R.id.mnuSearchNext -> {
                viewModel.searchNext()
            }
            R.id.mnuSearchPrev -> {
                viewModel.searchPrev()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Replaces the RecyclerView's layout manager with a vertical linear one, reversed when
     * latestToBottom is true.
     */
    private fun setLayoutManager(latestToBottom: Boolean) {
        with(binding.rvAppNotificationsList) {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                reverseLayout = latestToBottom
            }
        }
    }
}
