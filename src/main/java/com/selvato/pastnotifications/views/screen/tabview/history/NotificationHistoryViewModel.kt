/*
 * View model for the history tab: a filter string drives a queried notification list, which in
 * turn feeds title suggestions, a text search and edit-mode selection with delete or ignore
 * actions. The filterText value is switch-mapped to a repository query, and filterList and the
 * search both read the resulting list's current value. Selection lives in a plain mutable list.
 * Each change to it emits the row index to redraw and the selection count as a title. One-shot
 * events are sent by setting a LiveData and then null, so an observer sees the value once and a
 * later observer receives null.
 */
package com.selvato.pastnotifications.views.screen.tabview.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

class NotificationHistoryViewModel(application: Application) :
    AndroidViewModel(application) {

    private val settingsRepository = SettingsRepository(application)
    private val notificationsRepository = NotificationsRepository(application)
    private val ignoreAppRepository = IgnoreAppRepository(application)


    // Filtering
    val filterText = MutableLiveData<String>()

    /**
     * The lambda ignores its parameter and rereads filterText.value, falling back to an empty
     * string. Text that parses to a calendar becomes a time-window query: one clone has its hour,
     * minute, second and millisecond fields set to 0 for the start bound, and another has them set
     * to 23, 59, 59 and 999 for the end bound. Any other text is passed to the text query.
     */
    val notificationList = filterText.switchMap { text: String ->
        val filterText = filterText.value ?: ""
        val calendar = Common.getCalendarFromFilterText(filterText)
        if(calendar != null){
            val startCalendar = calendar.clone() as Calendar
            startCalendar.set(Calendar.HOUR, 0)
            startCalendar.set(Calendar.MINUTE, 0)
            startCalendar.set(Calendar.SECOND, 0)
            startCalendar.set(Calendar.MILLISECOND, 0)
            val startTime = startCalendar.timeInMillis
            val endCalendar = calendar.clone() as Calendar
            endCalendar.set(Calendar.HOUR, 23)
            endCalendar.set(Calendar.MINUTE, 59)
            endCalendar.set(Calendar.SECOND, 59)
            endCalendar.set(Calendar.MILLISECOND, 999)
            val endTime = endCalendar.timeInMillis

            notificationsRepository.getHistoryNotifications(startTime, endTime)
        }
        else{
            notificationsRepository.getHistoryNotifications(filterText)
        }
    }

    /**
     * Keeps the first five distinct non-empty titles in list order; for example, titles A, A, "",
     * B give A and B.
     */
    val filterList = notificationList.map {
        it.map{  item -> item.title }
            .distinct()
            .filter{ title -> title != "" }
            .take(5)
    }

    /**
     * Matches from the last search, with searchItemPos indexing into them; -1 means no match is
     * shown yet.
     */
    private var searchItemList: List<NotificationItem?>? = null
    private var searchItemPos = -1
    private val _searchHitItem = MutableLiveData<NotificationItem?>()
    val searchHitItem: LiveData<NotificationItem?>
        get() = _searchHitItem

    private val _isEditMode = MutableLiveData<Boolean?>()
    val isEditMode: LiveData<Boolean?>
        get() = _isEditMode

    private val _selectedItems: MutableList<NotificationItem> = mutableListOf()
    val selectedItems: List<NotificationItem>
        get() = _selectedItems

    private val _showPopupMessage = MutableLiveData<String?>()
    val showPopupMessage: LiveData<String?>
        get() = _showPopupMessage

    private val _showMessageDialog = MutableLiveData<String?>()
    val showMessageDialog: LiveData<String?>
        get() = _showMessageDialog

    private val _updateItem = MutableLiveData<Int?>()
    val updateItem: LiveData<Int?>
        get() = _updateItem

    private val _setTitle = MutableLiveData<String?>()
    val setTitle: LiveData<String?>
        get() = _setTitle

    private val _navigateToNotificationDetail = MutableLiveData<NotificationItem?>()
    val navigateToNotificationDetail: LiveData<NotificationItem?>
        get() = _navigateToNotificationDetail

    /**
     * Setting a first filter value lets the switchMap run its query once notificationList is
     * observed, and starting outside edit mode makes item taps navigate.
     */
    init {
        filterText.value = ""
        _isEditMode.value = false
    }

    private fun clearSelection() {
        // A copy is iterated because switchItemSelection removes from _selectedItems; each removal
        // also emits a row refresh and the new count.
        val deleteList = selectedItems.toList()
        for (item in deleteList) {
            switchItemSelection(item)
        }
    }

    fun deleteAllItems(): Job {
        return viewModelScope.launch {
            notificationsRepository.deleteAllNotifications()
            _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
            _showPopupMessage.value = null
        }
    }

    fun deleteSelectedItems() : Job {
        return viewModelScope.launch {
            // A copy of the selection is passed, as a tap may change it while the delete runs; it
            // is cleared by setEditMode(false) afterwards.
            notificationsRepository.deleteNotifications(_selectedItems.toList())
            setEditMode(false)
            _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
            _showPopupMessage.value = null
        }
    }

    fun insertSelectedItemsToIgnoreList(): Job {
        return viewModelScope.launch {
            val items = selectedItems.map { IgnoreItem(packageName = it.packageName) }
            ignoreAppRepository.insertIgnoreItems(items)
            // The IgnoreItem list was built before the suspending insert, so clearing the
            // selection here does not affect it.
            setEditMode(false)
            _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
            _showPopupMessage.value = null
        }
    }

    fun onItemClick(item: NotificationItem) {
        if (_isEditMode.value == true) {
            switchItemSelection(item)
        } else {
            _navigateToNotificationDetail.value = item
            _navigateToNotificationDetail.value = null
        }
    }

    /**
     * Moves to the previous match index, while searchPrev moves to the next one. At either end the
     * bounds check leaves the position unchanged: with 3 matches at position 0, searchNext does
     * nothing.
     */
    fun searchNext() {
        if (searchItemList != null &&
            0 <= searchItemPos - 1 && searchItemPos - 1 < searchItemList!!.size
        ) {
            _searchHitItem.value = searchItemList!![searchItemPos - 1]
            searchItemPos -= 1
        }
    }

    /**
     * Matching is case-sensitive on title or text. Resetting to -1 and calling searchPrev shows
     * index 0. With no matches, searchHitItem keeps its old value, and a null list leaves
     * everything unchanged.
     */
    fun searchNotifications(searchWord: String) {
        if (searchWord != "") {
            if (notificationList.value != null) {
                searchItemList = notificationList.value!!.filter {
                    it.title.contains(searchWord) || it.text.contains(
                        searchWord
                    )
                }
                searchItemPos = -1
                searchPrev()
            }
        } else {
            searchItemList = null
            searchItemPos = -1
            _searchHitItem.value = null
        }
    }

    fun searchPrev() {
        if (searchItemList != null && 0 <= searchItemPos + 1
            && searchItemPos + 1 < searchItemList!!.size
        ) {
            _searchHitItem.value = searchItemList!![searchItemPos + 1]
            searchItemPos += 1
        }
    }

    fun setEditMode(isEditMode: Boolean) {
        _isEditMode.value = isEditMode
        if (!isEditMode) clearSelection()
    }

    fun switchExpand() {
        // Flips the stored expanded setting, then emits every row index so each visible row
        // redraws with the new state.
        settingsRepository.expanded = !settingsRepository.expanded
        if (notificationList.value != null) {
            for ((i) in notificationList.value!!.withIndex()) {
                _updateItem.value = i
                _updateItem.value = null
            }
        }
    }

    fun switchItemSelection(item: NotificationItem) {
        // Toggles membership using NotificationItem equality. Emptying the selection leaves edit
        // mode, which calls clearSelection on an already empty list.
        if (_selectedItems.contains(item)) {
            _selectedItems.remove(item)
        } else {
            _selectedItems.add(item)
        }
        if (selectedItems.isEmpty()) {
            setEditMode(false)
        }
        // Update item state
        if (notificationList.value != null) {
            // indexOf returns -1 when the item is not in the current list, and the refresh is then
            // skipped.
            val i = notificationList.value!!.indexOf(item)
            if (0 <= i) {
                _updateItem.value = i
                _updateItem.value = null
            }
        }
        // The title shows the selection count as text; for example, 2 selected items give "2".
        _setTitle.value = selectedItems.size.toString()
        _setTitle.value = null
    }
}
