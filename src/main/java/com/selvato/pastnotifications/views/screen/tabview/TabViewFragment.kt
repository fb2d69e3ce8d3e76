/*
 * Hosts a three-page tab pager of notification lists (history, app groups, ignore list) and locks
 * tab switching while any list is in edit mode. onCreateView inflates the binding, asks for the
 * notification permission on Android 13 and later, and routes each of the three view models'
 * isEditMode values into setEditMode. onViewCreated then fills the pager in tab order and links
 * the tab bar to it. Each resume re-reads the saved theme and recreates the activity if it differs
 * from the activity's own; otherwise it shows a dialog while notification listener access is off.
 * binding is set in onCreateView, so setEditMode works only after that.
 */
package com.selvato.pastnotifications.views.screen.tabview

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.TabviewFragmentBinding
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.views.MainActivity
import com.selvato.pastnotifications.views.adapter.PastNotificationListPagerAdapter
import com.selvato.pastnotifications.views.screen.tabview.app.AppGroupListViewModel
import com.selvato.pastnotifications.views.screen.tabview.history.NotificationHistoryViewModel
import com.selvato.pastnotifications.views.screen.tabview.ignore.IgnoreListViewModel

class TabViewFragment : Fragment() {

    /**
     * Tab indexes match the order of the adapter adds in onViewCreated, so reordering those adds
     * means updating these values too.
     */
    companion object {
        const val TAB_IDX_HISTORY = 0
        const val TAB_IDX_APP = 1
        const val TAB_IDX_IGNORE = 2
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: TabviewFragmentBinding
    private val args: TabViewFragmentArgs by navArgs()
    /**
     * The view models are scoped to this fragment, not its view, so they survive view recreation
     * and the observers added again each time hand back their current value.
     */
    private val historyViewModel : NotificationHistoryViewModel by viewModels()
    private val appViewModel : AppGroupListViewModel by viewModels()
    private val ignoreViewModel : IgnoreListViewModel by viewModels()
    /**
     * Registered while fields initialise, before the fragment is created, as the Activity Result
     * API requires. The callback is empty, so the result changes nothing here.
     */
    private val requestPermissionLauncher : ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabviewFragmentBinding.inflate(inflater, container, false)
        checkNotificationPermission()
        // All three observers call the same setEditMode, so the last emission wins: history
        // emitting true and then app emitting false leaves the tabs unlocked. Null values are
        // skipped.
        historyViewModel.isEditMode.observe(viewLifecycleOwner) {
            it?.let {
                setEditMode(it)
            }
        }
        appViewModel.isEditMode.observe(viewLifecycleOwner) {
            it?.let {
                setEditMode(it)
            }
        }
        ignoreViewModel.isEditMode.observe(viewLifecycleOwner) {
            it?.let {
                setEditMode(it)
            }
        }
        // The detail dialog opens once for the item passed in: the argument is dropped, so a view
        // made again (back from another screen, or rotated) doesn't open it anew.
        if (requireArguments().containsKey("notificationItem")) args.notificationItem?.let {
            requireArguments().remove("notificationItem")
            navigateToNotificationDetail(it)
        }
        return binding.root
    }

    private fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val hasNotificationPermissionGranted = ContextCompat.checkSelfPermission(requireContext().applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        val showNotificationPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)
        // The request is made only when the permission is missing and no rationale is due. When a
        // rationale is due, nothing is asked and nothing is shown.
        if (!hasNotificationPermissionGranted && !showNotificationPermissionRationale) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onResume() {
        super.onResume()
        // A saved theme id that differs from the one the activity was built with makes it
        // recreate. That rebuilds this fragment, so the listener check waits for the next resume.
        val latestThemeResId = SettingsRepository(requireActivity().application).getThemeSettingsById()
        if (latestThemeResId != (requireActivity() as MainActivity).activityThemeResId) {
            requireActivity().recreate()
        } else {
            checkNotificationListener()
        }
    }

    private fun checkNotificationListener() : Boolean {
        val areNotificationsEnabled = isNotificationListenerEnabled()
        if (!areNotificationsEnabled) {
            // The dialog appears on every resume while access is off, including a return from
            // settings without granting it.
            AlertDialog.Builder(requireActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.enable_notif_listener_title)
                .setMessage(R.string.enable_notif_listener_message)
                .setPositiveButton(
                    R.string.ok
                ) { _: DialogInterface?, _: Int -> Common.navigateToNotificationAccessSettings(requireContext()) }
                .show()
        }
        return areNotificationsEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager keeps the page fragments nested under this fragment. The add order
        // fixes each tab's index.
        val pagerAdapter = PastNotificationListPagerAdapter(childFragmentManager)
        pagerAdapter.add(getString(R.string.tab_history))
        pagerAdapter.add(getString(R.string.tab_app))
        pagerAdapter.add(getString(R.string.tab_ignore))
        binding.vpList.adapter = pagerAdapter
        binding.tabSel.setupWithViewPager(binding.vpList)
        binding.vpList.currentItem = TAB_IDX_HISTORY
    }

    private fun isNotificationListenerEnabled(): Boolean {
        // Access counts as on only when this app's own package is among the listener packages the
        // system reports as enabled.
        val packageNames = NotificationManagerCompat.getEnabledListenerPackages(requireContext().applicationContext)
        return packageNames.contains(requireContext().applicationContext.packageName)
    }

    private fun navigateToNotificationDetail(item: NotificationItem) {
        val action = TabViewFragmentDirections.actionGlobalNotificationDetailDialog(item)
        findNavController().navigate(action)
    }

    /**
     * Tab switching is locked while any list is in edit mode. The older tab fragments
     * (views.NotificationHistoryListFragment and its siblings) call it as their parent fragment.
     */
    fun setEditMode(editMode: Boolean) {
        binding.tabSel.isEnabled = !editMode
        // A tab view takes taps on its own, so each is locked too.
        for (i in 0 until binding.tabSel.tabCount) binding.tabSel.getTabAt(i)?.view?.isEnabled = !editMode
        binding.vpList.isEnabled = !editMode
    }
}
