package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvato.pastnotifications.models.items.AppInfoItem
import com.selvato.pastnotifications.models.repository.AppInfoRepository

/**
 * A view model for the fragment displaying a list of installed applications.
 */
class SelectAppViewModel(application: Application)
    : AndroidViewModel(application) {
    private val appInfoRepository = AppInfoRepository(application)

    val appList = MutableLiveData<List<AppInfoItem>>()
    /**
     * This screen has no edit mode, so nothing clears the selection automatically.
     */
    private val _selectedItems: MutableList<AppInfoItem> = ArrayList()

    private val _showPopupMessage = MutableLiveData<String>()
    val showPopupMessage: LiveData<String> = _showPopupMessage

    private val _showMessageDialog = MutableLiveData<String>()
    val showMessageDialog: LiveData<String> = _showMessageDialog

    private val _updateItem = MutableLiveData<Int>()
    val updateItem: LiveData<Int> = _updateItem

    init {
        // Sort the list of applications in A-Z order by application name
        appList.value = appInfoRepository.getAppInfoList().sortedBy {
            // The list is loaded and sorted once, at construction. Apps installed or removed later
            // are not reflected until a new view model is created.
            appInfoRepository.getAppName(it.packageName)
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //
    // Item selecting

    /**
     * Switch whether the given item is selected or not.
     */
    fun switchItemSelection(item: AppInfoItem) {
        // Switch whether this item is selected or not
        if (_selectedItems.contains(item)) {
            _selectedItems.remove(item)
        } else {
            _selectedItems.add(item)
        }

        // A missing item gives -1 and skips the refresh. A null list before loading skips it too.
        appList.value?.indexOf(item)?.let {
            if (it >= 0) {
                // The index is reset to null so each refresh fires once and is not replayed to a
                // new observer.
                _updateItem.value = it
                _updateItem.value = null
            }
        }
    }

    /**
     * Return the list of selected items.
     */
    val selectedItems: List<AppInfoItem>
        get() = _selectedItems
}
