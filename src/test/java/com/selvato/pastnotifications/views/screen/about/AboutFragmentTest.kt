/*
 * Covers the About screen and the review prompt it opens. One test opens About from the drawer and
 * checks the icon, name and version. It then opens the prompt from the review button, confirms
 * Back leaves it showing, and closes it, which stores 48 as the reviewed version. The other test
 * stores version 48 and a put-off time eleven days back, so MainActivity starts on the prompt. Its
 * review button opens the store page, and the next launch starts on the tab view.
 */
package com.selvato.pastnotifications.views.screen.about

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationView
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.launchMainActivity
import com.selvato.pastnotifications.views.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** About, and the review prompt it and MainActivity open (Google Play is installed in these tests). */
@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {
    /**
     * Installed and enabled, this package makes the app treat Google Play as present.
     */
    @Before
    fun installGooglePlay() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.vending"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending"; enabled = true }
        })
    }

    @After
    fun tearDown() = closeDatabase()

    /**
     * A getter, so each use reads the preferences of the current test's application.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * The prompt is a DialogFragment in the nav host's child fragment manager; exactly one must be
     * showing. Its window's decor view is returned for key events and button lookup.
     */
    private fun MainActivity.reviewDialog(): View {
        val host = supportFragmentManager.findFragmentById(R.id.myNavhostFragment) as NavHostFragment
        return (host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()).dialog!!.window!!.decorView
    }

    @Test
    fun aboutShowsTheAppAndItsReviewButtonOpensThePrompt() {
        val activity = launchMainActivity()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        // performIdentifierAction runs the drawer item's handler as a tap would, navigating to
        // About.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.aboutFragment, 0)
        ShadowLooper.idleMainLooper()

        assertNotNull(activity.findViewById<ImageView>(R.id.imgAppIcon).drawable)
        assertEquals("Past Notifications", activity.findViewById<TextView>(R.id.txtAppName).text)
        assertEquals("4.8", activity.findViewById<TextView>(R.id.txtVersionName).text)

        activity.findViewById<Button>(R.id.btnReview).performClick()
        ShadowLooper.idleMainLooper()
        val nav = Navigation.findNavController(activity, R.id.myNavhostFragment)
        assertEquals(R.id.requestReviewDialog, nav.currentDestination?.id)
        // Back is sent as a down event and then an up event, the pair a key press produces.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            activity.reviewDialog().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.requestReviewDialog, nav.currentDestination?.id)   // Back leaves it showing
        // -1 is the default passed in, so getting it back means no reviewed version was written.
        assertEquals(-1, prefs.getInt("key_reviewed_vcode", -1))
        activity.reviewDialog().findViewById<Button>(R.id.btnClose).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.aboutFragment, nav.currentDestination?.id)
        // Closing returns to About and stores the current version code, 48, as reviewed.
        assertEquals(48, prefs.getInt("key_reviewed_vcode", -1))
    }

    @Test
    fun mainActivityAsksForAReviewTenDaysAfterTheVersionWasInstalledOnce() {
        // 11 × 24 × 3600 × 1000 ms puts the put-off time eleven days back, past the ten-day wait.
        prefs.edit().putInt("key_vcode", 48)
            .putLong("key_cancel_revie_time", System.currentTimeMillis() - 11 * 24 * 3600 * 1000L).commit()

        val activity = launchMainActivity()
        val nav = Navigation.findNavController(activity, R.id.myNavhostFragment)
        assertEquals(R.id.requestReviewDialog, nav.currentDestination?.id)
        // The review button starts an ACTION_VIEW intent for the app's own store page.
        activity.reviewDialog().findViewById<Button>(R.id.btnReview).performClick()
        ShadowLooper.idleMainLooper()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.selvato.pastnotifications", store.dataString)

        // A new launch after reviewing no longer shows the prompt.
        val next = launchMainActivity()
        assertEquals(R.id.tabViewFragment, Navigation.findNavController(next, R.id.myNavhostFragment).currentDestination?.id)
    }
}
