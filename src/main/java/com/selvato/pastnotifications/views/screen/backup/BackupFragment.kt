/*
 * Provides a backup settings screen with two preference entries: one opens the system document
 * creator to choose where an XML backup is written, and the other opens a content picker to choose
 * an XML backup to read. The chosen URI comes back through onActivityResult. For import, the user
 * must confirm before the URI goes to the view model; for export, it is passed on directly. The
 * view model reports back through three LiveData streams observed in onCreateView: a snackbar
 * message, a message dialog, and a flag that shows or hides a progress dialog the user cannot
 * cancel.
 */
package com.selvato.pastnotifications.views.screen.backup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.manager.BackupManager
import com.selvato.pastnotifications.models.utils.Common
import com.google.android.material.snackbar.Snackbar

class BackupFragment : PreferenceFragmentCompat() {

    private val viewModel: BackupViewModel by viewModels()

    companion object {
        private const val KEY_IMPORT_BACKUP = "key_import_backup"
        private const val KEY_EXPORT_BACKUP = "key_export_backup"

        // These codes let onActivityResult tell which picker returned, so the two values must stay
        // distinct.
        private const val REQUEST_IMPORT_BACKUP = 11
        private const val REQUEST_EXPORT_BACKUP = 21
    }

    // Export backup file
    private fun exportBackup() {
        // The name from BackupManager only pre-fills the title in the picker, and the user may
        // change it.
        val backupFileName = BackupManager(requireActivity().application).newBackupFileName
        val exportIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/xml"
            putExtra(Intent.EXTRA_TITLE, backupFileName)
        }
        startActivityForResult(Intent.createChooser(exportIntent, getString(R.string.export_backup)),
            REQUEST_EXPORT_BACKUP)
    }

    // Import backup file
    private fun importBackup() {
        val importIntent = Intent(Intent.ACTION_GET_CONTENT).apply{
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/xml"
        }
        startActivityForResult(Intent.createChooser(importIntent, getString(R.string.import_backup)),
            REQUEST_IMPORT_BACKUP)
    }

    /**
     * Because the dialog cannot be cancelled, back presses and outside taps do not close it; it is
     * dismissed only through the running-dialog observer.
     */
    internal fun showRunningDialog(): AlertDialog {
        return AlertDialog.Builder(requireActivity())
            .setView(R.layout.running_dialog)
            .setCancelable(false)
            .show()
    }

    // Receive result for filename imported/exported
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored, and unknown request codes match no branch.
        if(resultCode == Activity.RESULT_OK) when (requestCode) {
            REQUEST_IMPORT_BACKUP -> {
                // Importing replaces all data, so the URI is handed on only when OK is tapped;
                // Cancel does nothing.
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.import_backup)
                    .setMessage(R.string.replace_all_data)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val uri = data?.data
                        if (uri != null) viewModel.importBackup(uri)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            REQUEST_EXPORT_BACKUP -> {
                val uri = data?.data
                if (uri != null) viewModel.exportBackup(uri)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.backup, rootKey)
        findPreference<Preference>(KEY_IMPORT_BACKUP)?.setOnPreferenceClickListener {
            importBackup()
            true
        }
        findPreference<Preference>(KEY_EXPORT_BACKUP)?.setOnPreferenceClickListener {
            exportBackup()
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel.getShowPopupMessage().observe(viewLifecycleOwner) {
            if (it != null) {
                Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.linAds)
                    .show()
            }
        }
        viewModel.getShowMessageDialog().observe(viewLifecycleOwner) {
            if (it != null) Common.showMessageDlg(requireActivity(), it)
        }
        // The observer closure holds this reference for the view's lifetime. The null check stops
        // a repeated true from stacking a second dialog, while false dismisses and clears it so
        // the next true opens a fresh one.
        var dlg: AlertDialog? = null
        viewModel.getShowRunningDialog().observe(viewLifecycleOwner) {
            if (it == true) {
                if (dlg == null) dlg = showRunningDialog()
            }
            else {
                dlg?.dismiss()
                dlg = null
            }
        }
        // The observers are tied to viewLifecycleOwner, so they stop delivering once this view is
        // destroyed.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
