package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A view model for the fragment displaying the list of ignored applications.
 */
class IgnoreListViewModel(application: Application)
    : AndroidViewModel(application) {
    private val ignoreAppRepository: IgnoreAppRepository = IgnoreAppRepository(application)

    val ignoreAppList: LiveData<List<IgnoreItem>>

    private val _isEditMode = MutableLiveData<Boolean>()
    private val _selectedItems: MutableList<IgnoreItem> = ArrayList()

    private val _showPopupMessage = MutableLiveData<String>()
    val showPopupMessage: LiveData<String> = _showPopupMessage

    private val _showMessageDialog = MutableLiveData<String>()
    val showMessageDialog: LiveData<String> = _showMessageDialog

    private val _updateItem = MutableLiveData<Int>()
    val updateItem: LiveData<Int> = _updateItem

    private val _setTitle = MutableLiveData<String>()
    val setTitle: LiveData<String> = _setTitle

    private val _navigateToIgnoreDetail = MutableLiveData<IgnoreItem>()
    val navigateToIgnoreDetail: LiveData<IgnoreItem> = _navigateToIgnoreDetail

    init {
        _isEditMode.value = false

        // Sort the list of ignore items in A-Z order by application name
        val appInfoRepository = AppInfoRepository(application)
        // The list is re-sorted each time the repository emits. Items with equal names keep their
        // repository order.
        ignoreAppList = ignoreAppRepository.ignoreItems.map { items ->
            items.sortedBy { appInfoRepository.getAppName(it.packageName) }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Item editing

    fun insertAppToIgnoreList(packageNameList: List<String>) = viewModelScope.launch {
        val ignoreList = packageNameList.map { IgnoreItem(packageName = it) }
        ignoreAppRepository.insertIgnoreItems(ignoreList)
        // Leaving edit mode also clears any selection made before the insert.
        setEditMode(false)
    }

    /**
     * Clear the list of selected items. Also updates list item views.
     */
    private fun clearSelection() {
        // Iterate over a copy because switchItemSelection removes each item from _selectedItems.
        // Once the list empties it calls setEditMode(false), which re-enters this method on an
        // already empty list, so the recursion stops there.
        ArrayList<IgnoreItem>(_selectedItems).forEach{
            switchItemSelection(it)
        }
    }

    fun deleteAllItems() = viewModelScope.launch {
        ignoreAppRepository.deleteAllIgnoreItem()
        // The value is set and then reset to null so the message fires once. Observers must ignore
        // null, and a re-attached observer gets no stale replay.
        _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
        _showPopupMessage.value = null
    }

    fun deleteSelectedItems() = viewModelScope.launch {
        // This must run before setEditMode(false), because that call empties _selectedItems. A
        // copy is passed, as a tap may change the selection while the delete runs.
        ignoreAppRepository.deleteIgnoreItem(_selectedItems.toMutableList())
        setEditMode(false)
        _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
        _showPopupMessage.value = null
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Item selecting

    /**
     * Changes whether the view model is in "Edit Mode" or not.
     */
    fun setEditMode(isEditMode: Boolean) {
        _isEditMode.value = isEditMode

        // If the view model is not in "Edit Mode", clear the list of selected items.
        if (!isEditMode) {
            clearSelection()
        }
    }

    /**
     * Whether the view model is in "Edit Mode" or not.
     */
    val isEditMode: LiveData<Boolean>
        get() = _isEditMode

    /**
     * Switch whether the given item is selected or not.
     */
    fun switchItemSelection(item: IgnoreItem) {
        // Switch whether this item is selected or not
        if (_selectedItems.contains(item)) {
            // contains and remove go by IgnoreItem equality, so equal items toggle the same entry.
            _selectedItems.remove(item)
        } else {
            _selectedItems.add(item)
        }

        // If the number of the selected items is 0, turn off "Edit Mode".
        if (_selectedItems.isEmpty()) {
            // Deselecting the last item leaves edit mode. clearSelection then sees an empty list
            // and does nothing.
            setEditMode(false)
        }

        // Update the views of the application list
        ignoreAppList.value?.indexOf(item)?.let {
            // indexOf gives -1 when the item is not in the current list, and there is no list
            // before the first load.
            if (it >= 0) {
                _updateItem.value = it
                _updateItem.value = null
            }
        }

        // Update the title text in the action bar
        _setTitle.value = _selectedItems.size.toString()
        _setTitle.value = null
    }

    /**
     * Return the list of selected items.
     */
    val selectedItems: List<IgnoreItem>
        get() = _selectedItems

    ////////////////////////////////////////////////////////////////////////////
    //
    // On item click

    fun onItemClick(item: IgnoreItem) {
        // A null mode counts as not editing, so the click navigates.
        if (_isEditMode.value == true) {
            switchItemSelection(item)
        } else {
            _navigateToIgnoreDetail.value = item
            _navigateToIgnoreDetail.value = null
        }
    }
}
