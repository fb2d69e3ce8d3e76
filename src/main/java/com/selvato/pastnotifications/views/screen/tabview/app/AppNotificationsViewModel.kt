/*
 * Holds the state behind one app's notification list. The list reloads from
 * NotificationsRepository whenever the target package or the filter text changes, and title
 * suggestions, in-list search and a multi-select edit mode all work on the loaded list. View
 * events (navigation, row refresh, title, popup) are set and then reset to null, so observers must
 * skip null. Selection and edit mode drive each other: emptying the selection leaves edit mode,
 * and leaving edit mode clears the selection. No list is produced until targetPackageName is given
 * a value.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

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
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppNotificationsViewModel(
    application: Application,
) : AndroidViewModel(application) {

    private val settingsRepository = SettingsRepository(application)
    internal val notificationsRepository =
        NotificationsRepository(application)
    private val ignoreAppRepository =
        IgnoreAppRepository(application)
    val targetPackageName = MutableLiveData<String>()
    /**
     * Holds the matches from the last non-empty search, in list order; null means no search is
     * active.
     */
    private var searchItemList: List<NotificationItem>? = null
    val filterText = MutableLiveData<String>()
    /**
     * Index into searchItemList of the current hit; -1 means none is shown yet, so the first
     * searchPrev lands on index 0.
     */
    private var searchItemPos = -1

    private val _navigateToNotificationDetail = MutableLiveData<NotificationItem>()
    @Suppress("MemberVisibilityCanBePrivate")
    val navigateToNotificationDetail: LiveData<NotificationItem>
        get() = _navigateToNotificationDetail

    // Reloads whenever the package name or the filter text changes;
    // a filter text that parses as a date limits the list to that day
    val notificationList: LiveData<List<NotificationItem>> =
        targetPackageName.switchMap { name ->
            filterText.switchMap { filter ->
                val text = filterText.value ?: ""
                // A non-null Calendar means the text was read as a date, and the query becomes a
                // time range; any other text, including empty text, goes to the repository as
                // plain filter text.
                val calendar = Common.getCalendarFromFilterText(text)
                if (calendar != null) {
                    val start = (calendar.clone() as Calendar).apply {
                        set(Calendar.HOUR, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    val end = (calendar.clone() as Calendar).apply {
                        set(Calendar.HOUR, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                        set(Calendar.MILLISECOND, 999)
                    }
                    notificationsRepository.getAppNotifications(
                        targetPackageName.value ?: "",
                        start.timeInMillis,
                        end.timeInMillis
                    )
                } else {
                    notificationsRepository.getAppNotifications(
                        targetPackageName.value ?: "",
                        text
                    )
                }
            }
        }


    /**
     * Gives up to five distinct non-empty titles in list order; for example, titles A, empty, A, B
     * give [A, B].
     */
    val filterList = notificationList.map {
        it.map { n -> n.title }
            .distinct()
            .filter { t -> t != "" }
            .take(5)
    }

    fun onItemClick(item: NotificationItem) {
        // In edit mode a tap toggles the item's selection instead of opening its detail.
        if (_isEditMode.value == true) {
            switchItemSelection(item)
        } else {
            // Setting and then clearing makes this a one-shot event: active observers get the item
            // now, and an observer that attaches later never sees it replayed.
            _navigateToNotificationDetail.value = item
            _navigateToNotificationDetail.value = null
        }
    }

    fun switchExpand() {
        settingsRepository.expanded = !settingsRepository.expanded
        // Posts every row index in turn so that each row redraws with the new expanded setting.
        notificationList.value?.withIndex()?.forEach {(index, _) ->
            _updateItem.value = index
            _updateItem.value = null
        }
    }

    private val _searchHitItem = MutableLiveData<NotificationItem>()
    val searchHitItem: LiveData<NotificationItem>
        get() = _searchHitItem

    fun searchNotifications(searchWord: String) {
        if (searchWord != "") {
            // If the list has not loaded yet, nothing happens and the previous search state stays.
            notificationList.value?.let {
                searchItemList = it
                    .filter{ notification ->
                        notification.title.contains(searchWord) || notification.text.contains(searchWord)
                    }
                // Resetting to -1 before searchPrev makes the first match the hit; with no
                // matches, searchHitItem keeps its old value.
                searchItemPos = -1
                searchPrev()
            }
        }
        else {
            searchItemList = null
            searchItemPos = -1
            _searchHitItem.value = null
        }
    }

    fun searchNext() {
        searchItemList?.let {
            // Moves to the lower index; at index 0, or with no active search, it does nothing,
            // while searchPrev moves the other way and stops at the last match.
            if (searchItemPos - 1 in it.indices) {
                _searchHitItem.value = it[searchItemPos-1]
                searchItemPos--
            }
        }
    }

    fun searchPrev() {
        searchItemList?.let {
            if (searchItemPos + 1 in it.indices) {
                _searchHitItem.value = it[searchItemPos+1]
                searchItemPos++
            }
        }
    }

    ///////////////////////////////////////
    // Edit mode
    private val _isEditMode = MutableLiveData<Boolean>()
    val isEditMode: LiveData<Boolean>
        get() = _isEditMode
    /**
     * This is a plain list, not LiveData; views read it directly and learn of changes through
     * updateItem and setTitle.
     */
    private val _selectedItems = mutableListOf<NotificationItem>()
    val selectedItems: List<NotificationItem>
        get() = _selectedItems
    private val _showMessageDialog = MutableLiveData<String>()
    @Suppress("MemberVisibilityCanBePrivate")
    val showMessageDialog: LiveData<String>
        get() = _showMessageDialog
    private val _showPopupMessage = MutableLiveData<String>()
    @Suppress("MemberVisibilityCanBePrivate")
    val showPopupMessage: LiveData<String>
        get() = _showPopupMessage
    private val _updateItem = MutableLiveData<Int?>()
    val updateItem: LiveData<Int?>
        get() = _updateItem
    private val _setTitle = MutableLiveData<String>()
    val setTitle: LiveData<String>
        get() = _setTitle

    /**
     * The inner switchMap emits only after filterText has a value, so this lets the list load as
     * soon as targetPackageName is set.
     */
    init {
        filterText.value = ""
        _isEditMode.value = false
    }

    fun setEditMode(isEditMode: Boolean) {
        _isEditMode.value = isEditMode
        if (!isEditMode) clearSelection()
    }

    /**
     * Toggles a copy of the selection because switchItemSelection removes items from
     * _selectedItems. When the last item goes, setEditMode(false) runs clearSelection again on an
     * empty copy, which ends the recursion.
     */
    private fun clearSelection() {
        val list = mutableListOf<NotificationItem>()
        list.addAll(_selectedItems)
        list.forEach {
            switchItemSelection(it)
        }
    }

    fun switchItemSelection(item: NotificationItem) {
        if (_selectedItems.contains(item)) _selectedItems.remove(item)
        else _selectedItems.add(item)
        // An empty selection always ends edit mode.
        if (_selectedItems.isEmpty()) setEditMode(false)
        // indexOf returns -1 when the item is not in the current list, so no row update is posted.
        notificationList.value?.indexOf(item)?.let { index ->
            if (index >= 0) {
                _updateItem.value = index
                _updateItem.value = null
            }
        }
        // The title shows the selection count; for example, it is "3" after three items are
        // selected.
        _setTitle.value = _selectedItems.size.toString()
        _setTitle.value = null
    }

    fun  deleteSelectedItems(): Job =
        viewModelScope.launch {
            notificationsRepository.deleteNotifications(_selectedItems.toList())
            // The delete gets a copy of the selection, which a tap may change while it runs;
            // setEditMode(false) then empties the selection.
            setEditMode(false)
            _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
            _showPopupMessage.value = null
        }

    /**
     * Unlike the selected delete, this leaves edit mode and the selection unchanged and shows no
     * message.
     */
    fun deleteAllItems(): Job =
        viewModelScope.launch {
            notificationsRepository.deleteAllNotifications()
        }

    fun insertSelectedItemsToIgnoreList(): Job =
        viewModelScope.launch {
            // Builds one IgnoreItem per selected notification, so two selected notifications from
            // one package give two items with the same package name.
            val newList = _selectedItems.map {
                IgnoreItem(packageName = it.packageName)
            }
            ignoreAppRepository.insertIgnoreItems(newList)
            setEditMode(false)
            _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
            _showPopupMessage.value = null
        }

}
