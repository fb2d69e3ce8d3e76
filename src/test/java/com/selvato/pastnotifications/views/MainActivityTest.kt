/*
 * Launches MainActivity under Robolectric with different stored settings and installed packages,
 * then checks the first screen. It covers the theme chosen from the stored name and the contrast
 * of the selected tab label. It checks the tab view destination and that the app adds its own
 * package to the ignore list. It also checks the ad banner, the remove-ads drawer entry and the
 * Play Store link behind it, and when the review prompt replaces the tab view.
 */
package com.selvato.pastnotifications.views

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.navigation.Navigation
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.launchMainActivity
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = closeDatabase()

    /**
     * Reads the nav host's current destination id, or null when there is none.
     */
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.myNavhostFragment).currentDestination?.id

    private fun MainActivity.drawerMenu() = findViewById<NavigationView>(R.id.navView).menu

    /**
     * Registers a package with Robolectric's package manager as installed and enabled; no
     * signature is set on it.
     */
    private fun install(packageName: String) = shadowOf(app.packageManager).installPackage(PackageInfo().also {
        it.packageName = packageName
        it.applicationInfo = ApplicationInfo().apply { this.packageName = packageName; enabled = true }
    })

    @Test
    fun firstStartShowsTheTabsInTheStoredThemeAndIgnoresItself() {
        // Each call builds a new activity, but the application, database and preferences carry
        // over between the four launches of this test.
        fun launchIn(theme: String, style: Int): MainActivity {
            SettingsRepository(app).themeSettings = theme
            val activity = launchMainActivity()
            assertEquals(style, activity.activityThemeResId)
            // the selected tab's label stands apart from the tab bar
            val tabs = activity.findViewById<TabLayout>(R.id.tabSel)
            // The bar color is the fill of the TabLayout's Material background, and the label
            // color is its text color for the selected state. Every theme must reach a contrast
            // ratio of at least 3.0 between them.
            val bar = (tabs.background as MaterialShapeDrawable).fillColor!!.defaultColor
            val selected = tabs.tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0)
            assertTrue(theme, ColorUtils.calculateContrast(selected, bar) >= 3.0)
            return activity
        }
        launchIn("dark", R.style.AppTheme_Dark)
        launchIn("black", R.style.AppTheme_Black)
        launchIn("white", R.style.AppTheme_White)
        val activity = launchIn("light", R.style.AppTheme_Light)

        assertEquals(R.id.tabViewFragment, activity.destination())
        // After four launches the ignore list holds exactly one rule, for the app's own package,
        // so it is not added again on later starts.
        assertEquals(listOf(app.packageName), runBlocking { IgnoreAppRepository(app).getIgnoreItemList() }.map { it.packageName })
        // no Google Play on this device: no remove-ads entry; the banner is requested beside its placeholder
        assertNull(activity.drawerMenu().findItem(R.id.mnuRemoveAds))
        val linAds = activity.findViewById<LinearLayout>(R.id.linAds)
        assertEquals(R.id.dummyAds, linAds.getChildAt(0).id)
        assertTrue(linAds.getChildAt(1) is AdView)
    }

    @Test
    fun removeAdsOpensTheStoreWhileTheAdFreeOptionIsNotInstalledByItsMaker() {
        // Installing this package makes Google Play count as present, which brings the remove-ads
        // entry into the drawer.
        install("com.android.vending")
        install(Common.OPT_PKG_ADFREE)  // not signed like the app: no ad-free

        val activity = launchMainActivity()
        // Choosing remove ads starts a view of the ad-free package's store page and leaves the tab
        // view as the destination.
        activity.drawerMenu().performIdentifierAction(R.id.mnuRemoveAds, 0)

        assertEquals("https://play.google.com/store/apps/details?id=${Common.OPT_PKG_ADFREE}",
            shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(R.id.tabViewFragment, activity.destination())
    }

    @Test
    fun reviewIsAskedTenDaysAfterItWasPutOffWithGooglePlay() {
        val settings = SettingsRepository(app)
        settings.versionCode = 48
        // Nine days back is 9 × 86,400,000 ms, which is under the ten-day wait, so the tab view
        // stays.
        settings.cancelReviewTime = System.currentTimeMillis() - 9 * 86_400_000L
        install("com.android.vending")
        assertEquals(R.id.tabViewFragment, launchMainActivity().destination())

        // Eleven days back passes the wait, so the launch opens the review dialog instead.
        settings.cancelReviewTime = System.currentTimeMillis() - 11 * 86_400_000L
        assertEquals(R.id.requestReviewDialog, launchMainActivity().destination())

        // Once the current version, 48, is stored as reviewed, the prompt stops. The remove-ads
        // entry is present because Google Play is installed.
        settings.reviewedVersionCode = 48
        assertEquals(R.id.tabViewFragment, launchMainActivity().destination())
        assertNotNull(launchMainActivity().drawerMenu().findItem(R.id.mnuRemoveAds))
    }
}
