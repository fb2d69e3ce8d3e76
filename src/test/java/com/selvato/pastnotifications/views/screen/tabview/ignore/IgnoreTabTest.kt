/*
 * Exercises the Ignore tab of MainActivity under Robolectric. Each test registers launchable apps
 * in the shadow package manager and stores ignore rules through IgnoreAppRepository, then launches
 * the activity and selects the third tab. It drives rows, menus and dialogs and checks both the
 * visible rows and the stored rules. Room and list diffing run off the main thread, so every step
 * is followed by settle, which idles the main looper, forces a draw and polls a condition. Views
 * are located by walking the hierarchy, and closeDatabase runs after every test.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.views.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")   // room for every row
class IgnoreTabTest {
    /**
     * Assigned only in start, so every helper that reads activity or nav must run after start.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, so after controller.recreate() it returns the rebuilt
     * activity instead of the destroyed one.
     */
    private val activity get() = controller.get()
    private val nav get() = Navigation.findNavController(activity, R.id.myNavhostFragment)

    @After
    fun tearDown() = closeDatabase()

    /** A launchable app, as the launcher query sees it. */
    private fun install(pkg: String, label: String) {
        // nonLocalizedLabel is the label the package manager reports, which is the app name the
        // rows show and sort by.
        val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        // Registers a resolve entry for a bare ACTION_MAIN intent, so a query with that intent
        // lists the package with the activity "$pkg.Main".
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info }
        })
    }

    /** Stores the rules, starts the app and opens the Ignore tab. */
    private fun start(vararg rules: IgnoreItem) {
        // The rules are inserted before the activity is built, so its first load already sees
        // them.
        runBlocking { IgnoreAppRepository(app).insertAllIgnoreItems(rules.toList()) }
        // setup() moves the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        activity.findViewById<TabLayout>(R.id.tabSel).getTabAt(2)!!.select()
        // With no rules passed, the list still fills, because the first launch adds the app's own
        // rule, as the tests below expect.
        settle { rows(R.id.rvIgnoreAppList).isNotEmpty() }
    }

    /**
     * Reads the stored rules straight from the repository, so the assertions check the database
     * and not just the screen.
     */
    private fun rules() = runBlocking { IgnoreAppRepository(app).getIgnoreItemList() }

    /**
     * A 1x1 target: drawing into it only triggers the draw pass, and the pixels are discarded.
     */
    private val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    /** Runs the main looper (Room and list diffs work on other threads) until [done]. */
    private fun settle(tries: Int = 60, done: () -> Boolean = { true }) {
        // Each round advances the looper clock by 100 ms and then sleeps 50 ms of real time so
        // background threads can finish. The default of 60 rounds gives about 3 s of real waiting.
        // A bare settle() runs one round, and a condition that never holds returns silently,
        // leaving the failure to the next assertion.
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            activity.window.decorView.draw(canvas)   // the host lays out but never draws: the pager scrolls on draw
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * A depth-first, pre-order search: the view itself is tested first, then children in index
     * order, and the first match is returned.
     */
    private fun View.find(test: (View) -> Boolean): View? {
        if (test(this)) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(test)?.let { return it }
        return null
    }

    /**
     * Only the children the RecyclerView currently has attached are listed, that is, the rows laid
     * out on screen. It returns an empty list when no view with that id is in the hierarchy.
     */
    private fun rows(listId: Int): List<View> =
        activity.findViewById<RecyclerView>(listId)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            ?: emptyList()

    /**
     * Fails with a NullPointerException if the row has no view with that id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Picks the first row containing a TextView whose text equals the given string; first throws
     * NoSuchElementException if none does.
     */
    private fun row(listId: Int, text: String) = rows(listId).first { it.find { v -> v is TextView && v.text == text } != null }

    /** Ignore tab rows as (app name, filter type, words). */
    private fun ignoreRows() = rows(R.id.rvIgnoreAppList).map {
        // The triples keep on-screen order, so equality checks also check the sort order.
        Triple(it.text(R.id.txtAppName), it.text(R.id.txtFilterType), it.text(R.id.txtFilterText))
    }

    private fun menu(id: Int) {
        // performIdentifierAction runs the item as if it were chosen, without opening the overflow
        // menu.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        settle()
    }

    /**
     * Clicks the positive button of the most recently shown dialog; a dialog that is not an
     * AppCompat AlertDialog fails the cast.
     */
    private fun pressOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun enterWord(word: String) {
        // Settles first so the dialog opened by the preceding click exists before it is fetched.
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.txtWord)!!.setText(word)
        pressOk()
    }

    private fun words() = rows(R.id.rvWordList).map { it.text(R.id.txtWord) }

    private fun back(to: Int) {
        // Goes through the dispatcher, so back callbacks the fragments registered there run.
        activity.onBackPressedDispatcher.onBackPressed()
        settle { nav.currentDestination?.id == to }
    }

    private fun openEditor(appName: String) {
        row(R.id.rvIgnoreAppList, appName).performClick()
        settle { nav.currentDestination?.id == R.id.ignoreDetailFragment }
    }

    @Test
    fun rulesAreListedByAppNameAndOpenTheEditorOrTheAppInfo() {
        install("com.example.a", "Zoo Chat")
        install("com.example.b", "Bank")
        install("com.example.c", "Mail")
        // Package order a, b, c differs from label order, so the rows below prove sorting by app
        // name.
        start(
            IgnoreItem(packageName = "com.example.a", filterType = 1, filterText = "sale+\$,\$+promo"),
            IgnoreItem(packageName = "com.example.b"),
            IgnoreItem(packageName = "com.example.c", filterType = 2, filterText = "invoice"),
        )

        // filterType 1 shows as "Contains", 2 as "Not contains", and no type as "All". The stored
        // "sale+$,$+promo" is shown without its "+$" and "$+" markers.
        assertEquals(listOf(
            Triple("Bank", "All", ""),
            Triple("Mail", "Not contains", "invoice"),
            Triple("Past Notifications", "All", ""),   // the app's own rule from the first launch
            Triple("Zoo Chat", "Contains", "sale,promo"),
        ), ignoreRows())
        rows(R.id.rvIgnoreAppList).forEach { assertNotNull(it.findViewById<ImageView>(R.id.imgAppIcon).drawable) }

        openEditor("Mail")
        assertEquals("Mail", activity.findViewById<TextView>(R.id.txtAppName).text)
        back(R.id.tabViewFragment)

        // The list is rebuilt after returning from the editor, so the rows are awaited again
        // before a row is looked up.
        settle { rows(R.id.rvIgnoreAppList).isNotEmpty() }
        row(R.id.rvIgnoreAppList, "Bank").findViewById<View>(R.id.btnPopupMenu).performClick()
        settle()
        val popupList = shadowOf(app).latestPopupWindow.contentView.find { it is ListView } as ListView
        // Clicks the first entry of Bank's popup menu, which is expected to open that package's
        // details screen in system settings.
        popupList.performItemClick(null, 0, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:com.example.b", started.dataString)
    }

    @Test
    fun editModeDeletesTheSelectedRulesAndTheMenuDeletesAll() {
        install("com.example.b", "Bank")
        install("com.example.c", "Mail")
        start(IgnoreItem(packageName = "com.example.b"), IgnoreItem(packageName = "com.example.c"))

        // A long press starts edit mode with Bank selected; the later tap adds Mail to the
        // selection.
        row(R.id.rvIgnoreAppList, "Bank").performLongClick()
        settle()
        row(R.id.rvIgnoreAppList, "Mail").performClick()   // in edit mode a tap selects
        settle()
        (activity.window.decorView.find { it is ActionMenuItemView && it.itemData.itemId == R.id.mnuDelete })!!.performClick()
        settle()
        pressOk()
        settle { ignoreRows().size == 1 }
        // Only the app's own rule, which was never selected, is left.
        assertEquals(listOf("com.selvato.pastnotifications"), rules().map { it.packageName })
        assertEquals(listOf("Past Notifications"), ignoreRows().map { it.first })

        // Delete all also removes the app's own rule.
        menu(R.id.mnuDeleteAllIgnoreList)
        pressOk()
        settle { ignoreRows().isEmpty() }
        assertEquals(emptyList<IgnoreItem>(), rules())
        assertEquals(emptyList<Any>(), ignoreRows())
    }

    @Test
    fun chosenAppsAreAddedUnlessAlreadyListed() {
        install("com.example.a", "Zoo Chat")
        install("com.example.b", "Bank")
        install("com.example.c", "Mail")
        start(IgnoreItem(packageName = "com.example.b"))

        activity.findViewById<View>(R.id.btnAddApp).performClick()
        settle { rows(R.id.rvAppList).isNotEmpty() }
        // The picker lists every launchable app sorted by label, including the already listed Bank
        // and the app itself.
        assertEquals(listOf("Bank", "Mail", "Past Notifications", "Zoo Chat"), rows(R.id.rvAppList).map { it.text(R.id.txtAppName) })
        // Bank is chosen although it already has a rule; the three rows below show that it is not
        // added twice.
        row(R.id.rvAppList, "Bank").performClick()
        row(R.id.rvAppList, "Zoo Chat").performClick()
        settle()
        menu(R.id.mnuSubmit)

        settle { ignoreRows().size == 3 }
        assertEquals(R.id.tabViewFragment, nav.currentDestination?.id)
        assertEquals(listOf("Bank", "Past Notifications", "Zoo Chat"), ignoreRows().map { it.first })
        assertEquals(listOf("com.example.a", "com.example.b", "com.selvato.pastnotifications"), rules().map { it.packageName })
    }

    @Test
    fun chosenAppsDoNotComeBackAfterTheyAreDeleted() {
        install("com.example.a", "Zoo Chat")
        start()
        activity.findViewById<View>(R.id.btnAddApp).performClick()
        settle { rows(R.id.rvAppList).isNotEmpty() }
        row(R.id.rvAppList, "Zoo Chat").performClick()
        menu(R.id.mnuSubmit)
        // Two rows: the app's own rule plus Zoo Chat.
        settle { ignoreRows().size == 2 }
        menu(R.id.mnuDeleteAllIgnoreList)
        pressOk()
        settle { ignoreRows().isEmpty() }

        // the Ignore tab's view is made again after a visit to the History tab
        val oldList = activity.findViewById<View>(R.id.rvIgnoreAppList)
        activity.findViewById<TabLayout>(R.id.tabSel).getTabAt(0)!!.select()
        // Waiting for the old list to detach shows the tab's view was torn down before it is made
        // again.
        settle { !oldList.isAttachedToWindow }
        activity.findViewById<TabLayout>(R.id.tabSel).getTabAt(2)!!.select()
        settle { activity.findViewById<View>(R.id.rvIgnoreAppList)?.isShown == true }
        // A short poll expected to run out, giving any reload a chance to bring deleted rules back
        // before the list is asserted empty.
        settle(tries = 10) { ignoreRows().isNotEmpty() }
        assertEquals(emptyList<Any>(), ignoreRows())
        assertEquals(emptyList<IgnoreItem>(), rules())
    }

    @Test
    fun theEditorSavesTheFilterTypeAndWordsWhenLeft() {
        install("com.example.c", "Mail")
        start(IgnoreItem(packageName = "com.example.c"))
        openEditor("Mail")
        val wordList = activity.findViewById<View>(R.id.rvWordList)
        // A new rule starts with the "All" type at spinner index 0, so the word list is hidden.
        assertEquals(View.INVISIBLE, wordList.visibility)   // 'all' has no words

        // Index 1 is the "Contains" type, stored as filterType 1 below.
        activity.findViewById<Spinner>(R.id.spnFilterType).setSelection(1)
        settle { wordList.visibility == View.VISIBLE }
        for (word in listOf("sale", "promo", "news", "tmp")) {
            activity.findViewById<View>(R.id.btnAddWord).performClick()
            enterWord(word)
        }
        settle { words().size == 4 }
        row(R.id.rvWordList, "promo").performClick()
        // The surrounding spaces are trimmed: the list later shows "offer" in promo's place.
        enterWord(" offer ")
        row(R.id.rvWordList, "tmp").performClick()
        enterWord("")   // an emptied word is removed
        // Removal asks for confirmation, which pressOk gives two lines below.
        row(R.id.rvWordList, "news").findViewById<View>(R.id.btnRemove).performClick()
        settle()
        pressOk()
        settle { words() == listOf("sale", "offer") }
        assertEquals(listOf("sale", "offer"), words())

        // Only leaving the editor saves, so the stored rule is read after going back.
        back(R.id.tabViewFragment)
        val rule = rules().single { it.packageName == "com.example.c" }
        assertEquals(1, rule.filterType)
        assertEquals("sale+\$,\$+offer", rule.filterText)
        settle { ignoreRows().any { it.second == "Contains" } }
        // Mail sorts before "Past Notifications", so it is the first row.
        assertEquals(Triple("Mail", "Contains", "sale,offer"), ignoreRows().first())
    }

    @Test
    fun theEditorKeepsItsEditsWhenTheScreenIsRotated() {
        install("com.example.c", "Mail")
        start(IgnoreItem(packageName = "com.example.c"))
        openEditor("Mail")
        // Index 2 is the "Not contains" type, stored as filterType 2 below.
        activity.findViewById<Spinner>(R.id.spnFilterType).setSelection(2)
        settle { activity.findViewById<View>(R.id.rvWordList).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btnAddWord).performClick()
        enterWord("invoice")

        // Destroys and rebuilds the activity as a rotation does; the editor's type and unsaved
        // word must survive it.
        controller.recreate()
        settle { words().isNotEmpty() }
        assertEquals(listOf("invoice"), words())
        back(R.id.tabViewFragment)

        // single throws unless exactly one rule has this package.
        val rule = rules().single { it.packageName == "com.example.c" }
        assertEquals(2, rule.filterType)
        assertEquals("invoice", rule.filterText)
    }
}
