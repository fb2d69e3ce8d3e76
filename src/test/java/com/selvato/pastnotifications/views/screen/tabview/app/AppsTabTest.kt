/*
 * Tests the Apps tab and the per-app notification list through MainActivity under Robolectric.
 * setUp installs two labelled packages so the app can show their names and icons, and builds the
 * NotificationService that each test posts to with the imported post helper. Each test then opens
 * the tab or one app's list and taps rows, popup menus, action-mode buttons, toolbar items and
 * dialogs. The private helpers read RecyclerView rows by view id, find action-mode buttons and
 * popup lists by walking view trees, and read the repository directly to check what is stored.
 * They all use activity, so openAppsTab must run first.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** Apps tab and the per-app list, driven through MainActivity on recorded notifications. */
@RunWith(RobolectricTestRunner::class)
class AppsTabTest {
    /**
     * A new service is created in setUp, so each test posts to its own instance.
     */
    private lateinit var service: NotificationService
    /**
     * Assigned by openAppsTab; the list and row helpers read it and fail if it is used before that
     * call.
     */
    private lateinit var activity: MainActivity
    private val chat = "com.example.chat"
    private val mail = "com.example.mail"

    @Before
    fun setUp() {
        // Installs Chat and Mail with labels; a package that is not installed, such as
        // com.example.news, is listed under its package name, as the delete test asserts.
        for ((pkg, label) in listOf(chat to "Chat", mail to "Mail")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
        service = Robolectric.buildService(NotificationService::class.java).create().get()
    }

    @After
    fun tearDown() = closeDatabase()

    /** Starts the app and selects the Apps tab. */
    private fun openAppsTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Index 1 is the Apps tab; index 0 is History.
        activity.findViewById<TabLayout>(R.id.tabSel).getTabAt(1)!!.select()
        settle()
    }

    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)
    /**
     * Returns only the attached children, meaning rows that are laid out, not every adapter item.
     */
    private fun rows(id: Int) = list(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun texts(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun appRows() = rows(R.id.rvAppGroupList).map { texts(it, R.id.txtAppName) to texts(it, R.id.txtCount) }
    /**
     * single throws unless exactly one row shows this name.
     */
    private fun appRow(name: String) = rows(R.id.rvAppGroupList).single { texts(it, R.id.txtAppName) == name }
    /**
     * Visits every adapter position but keeps only those with a bound view holder, so items that
     * are not laid out are skipped instead of failing.
     */
    private fun shownTexts() = list(R.id.rvAppNotificationsList).let { rv ->
        (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.txtText)?.text?.toString() }
    }
    /**
     * Reads every stored notification straight from the repository, without the screen, and keeps
     * their texts in the order the repository returns.
     */
    private fun recorded() = runBlocking { NotificationsRepository(app).getAllNotificationList() }.map { it.text }

    /** Clicks an item of the action mode bar, as its button on screen. */
    private fun clickActionItem(id: Int) {
        // Depth-first search for the action-menu button with this item id; a branch without a
        // match gives null, and the search moves on to the next child.
        fun find(v: View): View? = if (v is ActionMenuItemView && v.itemData.itemId == id) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The search starts at the decor view because the action mode bar lies outside the
        // fragment's layout; the !! fails the test if the item is not shown.
        find(activity.window.decorView)!!.performClick()
        settle()
    }

    private fun toolbarMenu() = activity.findViewById<Toolbar>(R.id.toolbar).menu
    /**
     * meanwhile runs after the OK click but before settle, so a test can act while the work
     * started by OK is still pending.
     */
    private fun pressOk(meanwhile: () -> Unit = {}) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        meanwhile()
        settle()
    }

    /** The list of the popup window shown last (a popup menu or the suggestions). */
    private fun popupList(): ListView {
        // Popups are separate window roots, so they are reached through WindowManagerGlobal rather
        // than the activity's views.
        val global = WindowManagerGlobal.getInstance()
        fun listIn(v: View): ListView? = v as? ListView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        // Takes the last root name as the popup shown last, and returns the first ListView found
        // inside it.
        return listIn(global.getRootView(global.viewRootNames.last()))!!
    }

    /** Opens an app's list by tapping its row on the Apps tab. */
    private fun openApp(name: String) {
        openAppsTab()
        appRow(name).performClick()
        settle()
    }

    @Test
    fun appsTabShowsEachAppWithIconNameAndCountNewestFirst() {
        service.post(chat, "Anna", "See you at 8")
        service.post(mail, "Invoice", "December")
        service.post(chat, "Ben", "Running late")
        openAppsTab()

        // Chat's last post is the newest of all three, so Chat is listed first with a count of 2,
        // and Mail second with 1.
        assertEquals(listOf("Chat" to "2", "Mail" to "1"), appRows())
        // The installed package gives the row an icon, so its drawable is set.
        assertNotNull(appRow("Mail").findViewById<ImageView>(R.id.imgAppIcon).drawable)
    }

    @Test
    fun tappingAnAppOpensItsNotificationsTitledWithItsName() {
        service.post(chat, "Anna", "See you at 8")
        service.post(mail, "Invoice", "December")
        service.post(chat, "Ben", "Running late")
        openApp("Chat")

        val nav = Navigation.findNavController(activity, R.id.myNavhostFragment)
        assertEquals(R.id.appNotificationsFragment, nav.currentDestination?.id)
        assertEquals("Chat", activity.supportActionBar!!.title)
        // Only Chat's two texts are shown, newest first.
        assertEquals(listOf("Running late", "See you at 8"), shownTexts())
    }

    @Test
    fun rowPopupShowsAppInfo() {
        service.post(chat, "Anna", "See you at 8")
        openAppsTab()

        appRow("Chat").findViewById<View>(R.id.btnPopupMenu).performClick()
        settle()
        val menu = popupList()
        // Position 0 of the row's popup is the app info entry.
        menu.performItemClick(menu.getChildAt(0), 0, 0)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data is "package:" followed by the package name, the URI form that the app details
        // settings action takes.
        assertEquals("package:$chat", intent.dataString)
    }

    @Test
    fun editModeIgnoresTheSelectedApps() {
        service.post(chat, "Anna", "See you at 8")
        service.post(mail, "Invoice", "December")
        openAppsTab()

        // A long click starts edit mode with this row selected.
        appRow("Chat").performLongClick()
        settle()
        clickActionItem(R.id.mnuIgnore)

        val ignored = runBlocking { IgnoreAppRepository(app).getIgnoreItemList() }.map { it.packageName }
        assertTrue(chat in ignored && mail !in ignored)
        // This is posted after the ignore, so it must not be recorded.
        service.post(chat, "Ben", "Running late")
        // Only the two earlier posts remain, listed newest first.
        assertEquals(listOf("December", "See you at 8"), recorded())
    }

    @Test
    fun editModeDeletesTheSelectedAppsNotifications() {
        service.post(chat, "Anna", "See you at 8")
        service.post(mail, "Invoice", "December")
        service.post("com.example.news", "Today", "Rain")
        openAppsTab()

        appRow("Chat").performLongClick()
        settle()
        // A plain click while in edit mode adds Mail to the selection instead of opening its list.
        appRow("Mail").performClick()
        settle()
        clickActionItem(R.id.mnuDelete)
        pressOk {  // OK's handler starts the deletion, and a row is tapped while it runs
            // runOneTask runs a single main-looper task, and then the news row is tapped before
            // settle runs the rest; the assertions require that this tap changes nothing that is
            // deleted.
            shadowOf(Looper.getMainLooper()).runOneTask()
            appRow("com.example.news").performClick()
        }

        assertEquals(listOf("Rain"), recorded())
        // The package that is not installed stays, shown by its package name with its one
        // notification.
        assertEquals(listOf("com.example.news" to "1"), appRows())
        assertTrue(activity.findViewById<TabLayout>(R.id.tabSel).getTabAt(0)!!.view.isEnabled)  // edit mode ended
    }

    @Test
    fun menuDeletesAllNotifications() {
        service.post(chat, "Anna", "See you at 8")
        service.post(mail, "Invoice", "December")
        openAppsTab()

        // Asks for confirmation first; pressOk accepts it.
        toolbarMenu().performIdentifierAction(R.id.mnuDeleteAllNotifications, 0)
        settle()
        pressOk()

        assertEquals(emptyList<String>(), recorded())
        // After the deletion the Apps list has no rows.
        assertEquals(emptyList<Any>(), appRows())
    }

    @Test
    fun textFilterAndItsSuggestionsNarrowTheList() {
        service.post(chat, "Anna", "See you at 8")
        service.post(chat, "Ben", "Running late")
        openApp("Chat")
        val filter = activity.findViewById<SearchView>(R.id.txtFilter)
        // The SearchView's inner text box, whose adapter holds the filter suggestions.
        val box = filter.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        // The suggestions are the titles of this app's notifications, newest first.
        assertEquals(listOf("Ben", "Anna"), (0 until box.adapter.count).map { box.adapter.getItem(it) })

        box.showDropDown()
        settle()
        val suggestions = popupList()
        // Item 1 is Anna, so only her text remains.
        suggestions.performItemClick(suggestions.getChildAt(1), 1, 1)
        settle()
        assertEquals(listOf("See you at 8"), shownTexts())

        // A submitted query filters on the notification text; "late" matches only Ben's.
        filter.setQuery("late", true)
        settle()
        assertEquals(listOf("Running late"), shownTexts())
    }

    @Test
    fun dateFilterShowsTheChosenDay() {
        // The picker's days are UTC midnights; the app's days are local, here west of UTC.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            service.post(chat, "Anna", "See you at 8")
            // The service stamps the wall clock, so the older notification is stored directly.
            val threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L
            runBlocking { NotificationsRepository(app).insertNotification(NotificationItem(packageName = chat, date = threeDaysAgo, title = "Old", text = "Last week")) }
            openApp("Chat")
            assertEquals(listOf("See you at 8", "Last week"), shownTexts())

            activity.findViewById<View>(R.id.btnDateFilter).performClick()
            settle()
            @Suppress("UNCHECKED_CAST")
            val picker = activity.supportFragmentManager.fragments.single().childFragmentManager
                .findFragmentByTag("MaterialDatePicker") as MaterialDatePicker<Long>
            val pickerRoot = picker.requireDialog().window!!.decorView
            val local = Calendar.getInstance().apply { timeInMillis = threeDaysAgo }
            // Takes the local calendar date of threeDaysAgo and builds UTC midnight of that date,
            // the value the picker's day cells hold. Late evening in New York is already the next
            // day in UTC, so converting the instant directly could pick the wrong day; clear()
            // zeroes the other fields.
            val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH)) }.timeInMillis
            // Searches the picker's views for an AdapterView whose adapter holds day, and returns
            // it with that item's position.
            fun cell(v: View): Pair<AdapterView<*>, Int>? = (v as? AdapterView<*>)?.let { g ->
                (0 until g.adapter.count).firstOrNull { g.adapter.getItem(it) == day }?.let { g to it }
            } ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { cell(g.getChildAt(it)) } }
            val (grid, pos) = cell(pickerRoot)!!
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by firstVisiblePosition.
            grid.performItemClick(grid.getChildAt(pos - grid.firstVisiblePosition), pos, 0)
            pickerRoot.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
            settle()

            val filter = activity.findViewById<SearchView>(R.id.txtFilter)
            // The chosen day shows in the filter box as the formatted date between # marks.
            assertEquals("#${Date(threeDaysAgo).toDateFormatString()}#", filter.query.toString())
            assertEquals(listOf("Last week"), shownTexts())
        } finally {
            // Restores the zone even when an assertion fails, so later tests keep the original
            // default.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun searchHitsMoveWithNextAndPrevious() {
        service.post(chat, "Anna", "Lunch at 12?")
        // Six messages between the two Lunch posts push the older one off the screen, which the
        // assertion below checks.
        for (i in 1..6) service.post(chat, "Ben", "Message $i")
        service.post(chat, "Anna", "Lunch is fine")
        openApp("Chat")
        val onScreen = { rows(R.id.rvAppNotificationsList).mapNotNull { it.findViewById<TextView>(R.id.txtText)?.text?.toString() } }
        assertTrue("Lunch at 12?" !in onScreen())

        val search = toolbarMenu().findItem(R.id.app_bar_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("Lunch", true)
        settle()
        // A submitted search goes first to the newest hit.
        assertTrue("Lunch is fine" in onScreen())
        toolbarMenu().performIdentifierAction(R.id.mnuSearchPrev, 0)
        settle()
        // Prev moves to the older hit and scrolls it into view; the newer hit is then off the
        // screen.
        assertTrue("Lunch at 12?" in onScreen() && "Lunch is fine" !in onScreen())
        toolbarMenu().performIdentifierAction(R.id.mnuSearchNext, 0)
        settle()
        assertTrue("Lunch is fine" in onScreen() && "Lunch at 12?" !in onScreen())
    }

    @Test
    fun expandShowsTheWholeText() {
        service.post(chat, "Anna", "See you at 8")
        openApp("Chat")
        val text = { rows(R.id.rvAppNotificationsList).single().findViewById<TextView>(R.id.txtText) }
        // A collapsed row shows two lines of text.
        assertEquals(2, text().maxLines)

        toolbarMenu().performIdentifierAction(R.id.mnuExpand, 0)
        settle()
        // The expand toggle is stored in SettingsRepository, and rows then allow more lines.
        assertTrue(SettingsRepository(app).expanded)
        assertTrue(text().maxLines > 2)
    }

    @Test
    fun appInfoMenuOpensTheAppsSettings() {
        service.post(mail, "Invoice", "December")
        openApp("Mail")

        // The intent targets the app whose list is open, Mail.
        toolbarMenu().performIdentifierAction(R.id.mnuShowAppInfo, 0)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:$mail", intent.dataString)
    }

    @Test
    fun editModeDeletesTheSelectedNotifications() {
        service.post(chat, "Anna", "See you at 8")
        service.post(chat, "Ben", "Running late")
        service.post(mail, "Invoice", "December")
        openApp("Chat")

        // A long click on the row selects it and starts edit mode.
        rows(R.id.rvAppNotificationsList).first { texts(it, R.id.txtText) == "See you at 8" }.performLongClick()
        settle()
        clickActionItem(R.id.mnuDelete)
        pressOk()

        assertEquals(listOf("Running late"), shownTexts())
        // Only the selected notification is deleted; Mail's stays stored.
        assertEquals(listOf("December", "Running late"), recorded())
    }

    @Test
    fun tappingANotificationOpensItsDetail() {
        service.post(chat, "Anna", "See you at 8")
        openApp("Chat")

        rows(R.id.rvAppNotificationsList).single().performClick()
        settle()

        val nav = Navigation.findNavController(activity, R.id.myNavhostFragment)
        assertEquals(R.id.notificationDetailDialog, nav.currentDestination?.id)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("See you at 8", dialog.findViewById<TextView>(R.id.txtText_detail)!!.text.toString())
        // The negative button closes the dialog and returns to the app's list with its title
        // unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(R.id.appNotificationsFragment, nav.currentDestination?.id)
        assertEquals("Chat", activity.supportActionBar!!.title)
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        // Going back leaves the app's list, so the title returns to the app name.
        assertEquals(app.getString(R.string.app_name), activity.supportActionBar!!.title)
    }
}
