package com.selvato.pastnotifications.views.screen.backup

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.manager.BackupManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Exposes one-shot events to the fragment; each value is cleared to null right after it is set, so
 * observers must ignore null.
 */
class BackupViewModel(application: Application) : AndroidViewModel(application) {

    private val _showPopupMessage = MutableLiveData<String>()
    private val _showMessageDialog = MutableLiveData<String>()
    private val _showRunningDialog = MutableLiveData<Boolean>()

    private fun doInProgress(block: () -> Unit) {
        // notify fragment to start showing progress dialog
        _showRunningDialog.value = true

        try {
            block()

            // notify fragment of the result
            _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
            // setValue delivers to active observers at once, so resetting to null keeps an
            // observer that attaches later, e.g. after rotation, from getting this message again.
            _showPopupMessage.value = null

        } catch (e: Exception) {
            // notify fragment of the result
            _showPopupMessage.value = getApplication<Application>().getString(R.string.failed)
            _showPopupMessage.value = null
        }

        // notify fragment to dismiss progress dialog
        _showRunningDialog.value = false
        // false tells the fragment to dismiss; null then stops a later observer from acting on
        // that stale state.
        _showRunningDialog.value = null
    }

    /**
     * The Job is returned so the caller can wait for or cancel the export.
     */
    fun exportBackup(fileUri: Uri): Job =
        viewModelScope.launch {
            // notify fragment to start showing progress dialog
            _showRunningDialog.value = true

            // Any Exception from the export ends up as the failure popup, and the running dialog
            // is still reset afterwards.
            try {
                // export data
                BackupManager(getApplication()).export(fileUri)

                // notify fragment of the result
                _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
                _showPopupMessage.value = null

            } catch (e: Exception) {
                // notify fragment of the result
                _showPopupMessage.value = getApplication<Application>().getString(R.string.failed)
                _showPopupMessage.value = null
            }

            // notify fragment to dismiss progress dialog
            _showRunningDialog.value = false
            _showRunningDialog.value = null
        }

    fun getShowMessageDialog(): LiveData<String> {
        return _showMessageDialog
    }

    fun getShowPopupMessage(): LiveData<String> {
        return _showPopupMessage
    }

    fun getShowRunningDialog(): LiveData<Boolean> {
        return _showRunningDialog
    }

    fun importBackup(fileUri: Uri): Job =
        viewModelScope.launch {
            // notify fragment to start showing progress dialog
            _showRunningDialog.value = true

            // As with export, any Exception is shown as failure, and the dialog is then reset.
            try {
                // import data
                BackupManager(getApplication()).import(fileUri)

                // notify fragment of the result
                _showPopupMessage.value = getApplication<Application>().getString(R.string.complete)
                _showPopupMessage.value = null

            } catch (e: Exception) {
                // notify fragment of the result
                _showPopupMessage.value = getApplication<Application>().getString(R.string.failed)
                _showPopupMessage.value = null
            }

            // notify fragment to dismiss progress dialog
            _showRunningDialog.value = false
            _showRunningDialog.value = null
        }
}
