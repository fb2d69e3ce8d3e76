/*
 * Tests the tab host, the History tab and the notification detail dialog under Robolectric with a
 * 900dp tall screen. setUp posts three notifications through the service, Anna, then Invoice, then
 * Ben, and binds the service. Each test launches MainActivity, some of them more than once, and
 * checks the list through its adapter data, the view model, the toolbar menu and the latest
 * dialog. tearDown restores the time zone that the date test changes and closes the database.
 */
package com.selvato.pastnotifications.views.screen.tabview.history

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.settle
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.services.NotificationService
import com.selvato.pastnotifications.models.utils.toDateFormatString
import com.selvato.pastnotifications.post
import com.selvato.pastnotifications.views.MainActivity
import com.selvato.pastnotifications.views.dialogs.NotificationDetailDialog
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Date
import java.util.TimeZone

/** The tab host, the History tab and the detail dialog, on notifications recorded by the service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class NotificationHistoryTest {
    /**
     * Assigned by launch; the getters below read whichever activity was launched last.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.post("com.example.chat", "Anna", "See you at 8")
        service.post("com.example.mail", "Invoice", "Your invoice for December is ready")
        service.post("com.example.chat", "Ben", "Running late, sorry")
        service.onBind(Intent(NotificationListenerService.SERVICE_INTERFACE))  // its foreground notification
    }

    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can
     * restore it.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        closeDatabase()
    }

    /**
     * A nullable cast, so the absence of any dialog reads as null instead of failing.
     */
    private val latestDialog get() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun launch(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    /**
     * These getters re-evaluate on every access, so they follow a relaunched activity.
     */
    private val tabView get() = activity.supportFragmentManager.findFragmentById(R.id.myNavhostFragment)!!
        .childFragmentManager.primaryNavigationFragment as TabViewFragment
    /**
     * Gets the NotificationHistoryViewModel held for the tab host fragment, so the test reads that
     * fragment's instance.
     */
    private val viewModel get() = ViewModelProvider(tabView)[NotificationHistoryViewModel::class.java]
    private val list get() = activity.findViewById<RecyclerView>(R.id.rvHistoryItemList)
    /**
     * Reads titles from the adapter's current data rather than from laid-out rows;
     * filterIsInstance drops any list entry that is not a NotificationItem.
     */
    private val titles get() = (list.adapter as ListAdapter<*, *>).currentList.filterIsInstance<NotificationItem>().map { it.title }
    private val toolbarMenu get() = activity.findViewById<Toolbar>(R.id.toolbar).menu
    /**
     * Searches only the laid-out children; first throws if none of them shows this title.
     */
    private fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.txtTitle)?.text?.toString() == title }
    private fun confirm() {
        latestDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }
    /** A finger's tap on a tab: down and up, as the touch arrives on a device. */
    private fun tapTab(index: Int) {
        val tab = activity.findViewById<TabLayout>(R.id.tabSel).getTabAt(index)!!.view
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // The touch goes through the tab view's own dispatch, so a disabled tab can refuse it,
            // unlike calling select().
            tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tab.width / 2f, tab.height / 2f, 0))
        settle()
    }
    private fun actionModeItem(id: Int) {
        // Looked up from the decor view because the action mode bar lies outside the fragment's
        // layout.
        activity.window.decorView.findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun tabsAndNotificationAccessPrompt() {
        launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabSel)
        assertEquals(listOf("History", "Apps", "Ignore"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Without notification access, launching shows the prompt to enable the listener.
        assertEquals(app.getString(R.string.enable_notif_listener_title),
            latestDialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        confirm()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Forgets the earlier dialogs, so latestDialog sees only those from the next launch.
        ShadowDialog.reset()
        // Listing the service's component in enabled_notification_listeners grants access, so the
        // second launch shows no prompt.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/${NotificationService::class.java.name}")
        launch()
        assertEquals(null, latestDialog)
    }

    @Test
    fun historyListsNewestFirstAndLatestToBottomDrawsItFromTheBottom() {
        launch()
        // Newest first: Ben was posted last and Anna first.
        assertEquals(listOf("Ben", "Invoice", "Anna"), titles)
        assertTrue((list.layoutManager as LinearLayoutManager).reverseLayout)

        // Stored before relaunching, so the new list uses it.
        SettingsRepository(app).latestToBottom = false
        launch()
        assertFalse((list.layoutManager as LinearLayoutManager).reverseLayout)
    }

    @Test
    fun textFilterWithSuggestions() {
        launch()
        val filter = activity.findViewById<SearchView>(R.id.txtFilter)
        val suggestions = filter.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text).adapter
        assertEquals(listOf("Ben", "Invoice", "Anna"), (0 until suggestions.count).map { suggestions.getItem(it) })

        // The match ignores case: "invoice" finds "Invoice".
        filter.setQuery("invoice", true)
        settle()
        assertEquals(listOf("Invoice"), titles)
        // Clearing the query without submitting brings all three back.
        filter.setQuery("", false)
        settle()
        assertEquals(3, titles.size)
    }

    @Test
    fun dateFilterKeepsTheChosenDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))  // the picker's days are UTC midnights
        // One day is 86,400,000 ms.
        val day = 86_400_000L
        runBlocking { NotificationsRepository(app).insertNotification(NotificationItem(packageName = "com.example.chat", date = System.currentTimeMillis() - 3 * day, title = "Old")) }
        launch()
        // The three posts plus Old.
        assertEquals(4, titles.size)

        activity.findViewById<View>(R.id.btnDateFilter).performClick()
        settle()
        val picker = tabView.childFragmentManager.findFragmentByTag("MaterialDatePicker") as MaterialDatePicker<*>
        val validator = picker.requireArguments().getParcelable<CalendarConstraints>("CALENDAR_CONSTRAINTS_KEY")!!.dateValidator
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        // Only days that have notifications are valid: today and three days ago, but not
        // yesterday.
        assertEquals(listOf(true, false, true), listOf(today, today - day, today - 3 * day).map { validator.isValid(it) })
        // Confirming without picking a cell keeps today, as the query below shows.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        settle()

        assertEquals("#${Date().toDateFormatString()}#", activity.findViewById<SearchView>(R.id.txtFilter).query.toString())
        // Old is left out and today's three remain.
        assertEquals(listOf("Ben", "Invoice", "Anna"), titles)
    }

    @Test
    fun searchHitsStepWithNextAndPrevious() {
        launch()
        val search = toolbarMenu.findItem(R.id.app_bar_search)
        search.expandActionView()
        // While the search is expanded, the step items show and Expand is hidden.
        assertTrue(toolbarMenu.findItem(R.id.mnuSearchNext).isVisible)
        assertFalse(toolbarMenu.findItem(R.id.mnuExpand).isVisible)

        (search.actionView as SearchView).setQuery("e", true)
        // The query "e" hits all three notifications, and the first hit is the newest, Ben.
        val hits = mutableListOf(viewModel.searchHitItem.value?.title)
        // Each Prev steps to an older hit and stops at the oldest, Anna, so the third Prev stays
        // there; Next then returns to Invoice.
        for (id in listOf(R.id.mnuSearchPrev, R.id.mnuSearchPrev, R.id.mnuSearchPrev, R.id.mnuSearchNext)) {
            toolbarMenu.performIdentifierAction(id, 0)
            hits.add(viewModel.searchHitItem.value?.title)
        }
        assertEquals(listOf("Ben", "Invoice", "Anna", "Anna", "Invoice"), hits)
    }

    @Test
    fun expandAndDeleteAll() {
        launch()
        toolbarMenu.performIdentifierAction(R.id.mnuExpand, 0)
        settle()
        assertEquals(true, SettingsRepository(app).expanded)
        // An expanded row allows up to 999 lines.
        assertEquals(999, row("Ben").findViewById<TextView>(R.id.txtText).maxLines)

        toolbarMenu.performIdentifierAction(R.id.mnuDeleteAllNotifications, 0)
        confirm()
        assertEquals(emptyList<String>(), titles)
        assertEquals(emptyList<NotificationItem>(), runBlocking { NotificationsRepository(app).getAllNotificationList() })
    }

    @Test
    fun editModeLocksTheTabsAndIgnoresOrDeletesTheSelection() {
        launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabSel)
        row("Ben").performLongClick()
        settle()
        // Edit mode disables both the tabs and the pager.
        assertFalse(tabs.isEnabled)
        assertFalse(activity.findViewById<View>(R.id.vpList).isEnabled)
        // A real tap on Apps while the tabs are locked leaves History selected.
        tapTab(1)
        assertEquals(0, tabs.selectedTabPosition)
        actionModeItem(R.id.mnuIgnore)
        // Ignoring ends edit mode and unlocks the tabs.
        assertTrue(tabs.isEnabled)
        // Ben was posted by the chat app, so that package is now ignored.
        assertTrue("com.example.chat" in runBlocking { IgnoreAppRepository(app).getIgnoreItemList() }.map { it.packageName })

        row("Invoice").performLongClick()
        // A plain click while in edit mode adds Ben to the selection.
        row("Ben").performClick()
        settle()
        actionModeItem(R.id.mnuDelete)
        confirm()
        // Invoice and Ben are deleted, so Anna remains.
        assertEquals(listOf("Anna"), titles)
        tapTab(1)
        // With edit mode over, tapping a tab switches tabs again.
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun detailDialogSimulatesTheNotificationWhoseTapOpensItAgain() {
        launch()
        row("Invoice").performClick()
        settle()
        assertEquals(R.id.notificationDetailDialog, Navigation.findNavController(activity, R.id.myNavhostFragment).currentDestination?.id)
        val dialog = latestDialog!!
        assertEquals(listOf("com.example.mail", "Invoice", "Your invoice for December is ready"),
            listOf(R.id.txtAppName_detail, R.id.txtTitle_detail, R.id.txtText_detail).map { dialog.findViewById<TextView>(it)!!.text.toString() })
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)  // no launch intent for this app

        // The neutral button posts the notification back as a system notification.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        settle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(2, notifications.size)  // Invoice has id 2, as the service's notification: both stay
        val posted = notifications.single { it.extras.getCharSequence("android.title").toString() == "Invoice" }

        // savedIntent is the intent inside the notification's PendingIntent, so launching with it
        // acts like tapping the posted notification.
        val tapped = Robolectric.buildActivity(MainActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()
        settle()
        // The activity started from that intent opens straight on the detail dialog.
        assertEquals(R.id.notificationDetailDialog, Navigation.findNavController(tapped, R.id.myNavhostFragment).currentDestination?.id)
        val detail = tapped.supportFragmentManager.findFragmentById(R.id.myNavhostFragment)!!.childFragmentManager.fragments.single { it is NotificationDetailDialog }
        assertEquals("Invoice", (detail as NotificationDetailDialog).requireDialog().findViewById<TextView>(R.id.txtTitle_detail)!!.text.toString())
    }
}
