/*
 * Drives MainActivity under Robolectric from the navigation drawer to the help screen, opens one
 * help topic and pages through it with the Prev, Next and Finish buttons. It checks the
 * destination, the title, the page count, the first page's text and how the buttons' visibility
 * changes from the first page to the last, and then that Finish returns to the help list.
 */
package com.selvato.pastnotifications.views.screen.help

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.views.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HelpFragmentTest {
    @After
    fun tearDown() = closeDatabase()

    @Test
    fun helpTopicPagesThroughItsItemsAndFinishes() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)  // the merged manifest starts it in the app
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the main looper runs the work the setup posted, such as fragment transactions and
        // navigation, before the drawer is used; the same idle follows each step that navigates.
        ShadowLooper.idleMainLooper()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        // performIdentifierAction fires the drawer's menu item as a tap would, so navigation goes
        // through the activity's own menu handling.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.helpFragment, 0)
        ShadowLooper.idleMainLooper()
        // The help list is the nav host's primary navigation fragment, a preference screen whose
        // topics are clicked by key.
        val host = activity.supportFragmentManager.findFragmentById(R.id.myNavhostFragment) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat)
            .findPreference<Preference>("key_help_transfer")!!.performClick()
        ShadowLooper.idleMainLooper()

        val nav = Navigation.findNavController(activity, R.id.myNavhostFragment)
        assertEquals(R.id.helpDetailsFragment, nav.currentDestination?.id)
        assertEquals(activity.getString(R.string.help_transfer), activity.supportActionBar?.title)
        val pager = activity.findViewById<ViewPager2>(R.id.vpHelp)
        val prev = activity.findViewById<Button>(R.id.btnPrev)
        val next = activity.findViewById<Button>(R.id.btnNext)
        val finish = activity.findViewById<Button>(R.id.btnFinish)
        // Three indicator tabs means the topic has three pages, indices 0 to 2.
        assertEquals(3, activity.findViewById<TabLayout>(R.id.indicator).tabCount)
        assertEquals(activity.getString(R.string.help_transfer_details_1), pager.findViewById<TextView>(R.id.txtDetail).text)
        // On page 0, Prev is hidden but keeps its space, Next shows and Finish takes no space.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.GONE), listOf(prev, next, finish).map { it.visibility })

        // Two clicks move from page 0 to page 2, the last one, and the looper is idled once after
        // both.
        next.performClick()
        next.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(prev, next, finish).map { it.visibility })
        prev.performClick()
        assertEquals(1, pager.currentItem)
        // Returns to the last page so that Finish is visible when it is clicked.
        next.performClick()

        finish.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.helpFragment, nav.currentDestination?.id)
    }
}
