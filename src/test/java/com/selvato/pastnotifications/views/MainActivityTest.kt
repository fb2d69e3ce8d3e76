package com.selvato.pastnotifications.views

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.closeDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = closeDatabase()

    @Test
    fun starts() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val nav = androidx.navigation.Navigation.findNavController(activity, R.id.myNavhostFragment)
        assertEquals(R.id.tabViewFragment, nav.currentDestination?.id)
    }
}
