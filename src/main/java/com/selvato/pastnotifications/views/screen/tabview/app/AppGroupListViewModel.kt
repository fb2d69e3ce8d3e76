/*
 * Holds the state for a list of per-app notification groups that has a multi-select edit mode. A
 * tap either toggles the row's selection while edit mode is on, or emits a navigation event when
 * it is off. The bulk actions delete all notifications, delete those of the selected apps, or add
 * the selected apps to the ignore list, and the last two then leave edit mode. Events for the UI
 * (popup text, the row index to redraw, title text and the navigation target) are posted as a
 * value followed at once by null, so observers must skip null.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppGroupListViewModel(private val application: Application) : AndroidViewModel(application) {

    private val notificationsRepository = NotificationsRepository(application)
    private val ignoreAppRepository = IgnoreAppRepository(application)

    val appGroupList = notificationsRepository.getAppGroupList()

    private val _isEditMode = MutableLiveData<Boolean>()
    val isEditMode: LiveData<Boolean>
        get() = _isEditMode

    /**
     * The selection is plain mutable state, not LiveData, so its changes reach the UI only through
     * updateItem and setTitle.
     */
    private val _selectedItems = mutableListOf<AppGroupItem>()
    val selectedItems: List<AppGroupItem>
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

    init{
        _isEditMode.value = false
    }

    // click on item
    fun onItemClick(item: AppGroupItem) {
        if (_isEditMode.value == true) {
            // edit mode
            switchItemSelection(item)
        } else {
          navigateToAppNotifications(item)
        }
    }

    fun setEditMode(isEditMode: Boolean){
        _isEditMode.value = isEditMode
        // Leaving edit mode empties the selection through switchItemSelection, so each deselected
        // row still gets its redraw and title events.
        if(!isEditMode){
            clearSelection()
        }
    }

    fun switchItemSelection(item: AppGroupItem){
        if (_selectedItems.contains(item)) {
            _selectedItems.remove(item)
        } else {
            _selectedItems.add(item)
        }
        // Removing the last item ends edit mode. That nested setEditMode(false) runs
        // clearSelection on an already empty list, so it does not recurse further.
        if(_selectedItems.isEmpty()){
            setEditMode(false)
        }
        // If the list has not loaded, or the item is absent from it (indexOf returns -1), no row
        // redraw is posted.
        appGroupList.value?.indexOf(item)?.let {
            if(it >= 0) {
                _updateItem.value = it
                _updateItem.value = null // reset
            }
        }
        // The title shows the selection count; for example, selecting a third app posts "3".
        _setTitle.value = _selectedItems.size.toString()
        _setTitle.value = null
    }

    private fun clearSelection(){
        // Iterates over a copy because each switchItemSelection call removes from _selectedItems.
        // With [A, B] selected, it posts the titles "1" and then "0".
        _selectedItems.toList().forEach() {
            switchItemSelection(it)
        }
    }

    fun deleteAllItems(): Job {
        // viewModelScope runs on the main thread, so LiveData values can be set directly after the
        // repository call. The returned Job lets callers wait for the work or cancel it.
        return viewModelScope.launch {
            notificationsRepository.deleteAllNotifications()
            val message = application.getString(R.string.complete)
            _showPopupMessage.value = message
            _showPopupMessage.value = null // reset
        }

    }

    fun deleteSelectedItems() : Job{
        return viewModelScope.launch {
            // setEditMode(false) clears the selection, so it must run only after this loop has
            // used it. The loop walks a copy: a row tapped while it waits changes the selection.
            for (item in _selectedItems.toList()) {
                notificationsRepository.deleteAppNotifications(item.packageName)
            }
            setEditMode(false)
            val message = application.getString(R.string.complete)
            _showPopupMessage.value = message
            _showPopupMessage.value = null // reset
        }
    }

    fun insertSelectedItemsToIgnoreList() : Job {
        return viewModelScope.launch {
            // map builds the list before the insert starts, so taps during the insert do not
            // change what is stored.
            val ignoreItems = _selectedItems.map {
                IgnoreItem(0, it.packageName)
            }

            ignoreAppRepository.insertIgnoreItems(ignoreItems)
            setEditMode(false)
            val message = application.getString(R.string.complete)
            _showPopupMessage.value = message
            _showPopupMessage.value = null // reset
        }
    }

    private val _navigateToAppNotifications: MutableLiveData<AppGroupItem?> = MutableLiveData()
    val navigateToAppNotifications: LiveData<AppGroupItem?>
        get() = _navigateToAppNotifications

    private fun navigateToAppNotifications(item: AppGroupItem) {
        _navigateToAppNotifications.value = item
        _navigateToAppNotifications.value = null // reset
    }

}
