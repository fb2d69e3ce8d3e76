package com.selvato.pastnotifications.models.repository

import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.services.NotificationService
import com.selvato.pastnotifications.post
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The word rules of the ignore list, as they act on recording ('all' is in NotificationServiceTest). */
@RunWith(RobolectricTestRunner::class)
class IgnoreRulesTest {
    @After
    fun tearDown() = closeDatabase()

    @Test
    fun wordRulesDecideWhatIsRecorded() {
        runBlocking {
            IgnoreAppRepository(app).insertAllIgnoreItems(listOf(
                IgnoreItem(packageName = "com.example.shop", filterType = 1, filterText = "sale+\$,\$+promo"),
                IgnoreItem(packageName = "com.example.bank", filterType = 2, filterText = "invoice+\$,\$+payment"),
            ))
        }
        val service = Robolectric.buildService(NotificationService::class.java).create().get()

        service.post("com.example.shop", "Big SALE", "Today only")      // contains: a word in the title
        service.post("com.example.shop", "Order", "Your promo code")     // contains: the second word in the text
        service.post("com.example.shop", "Order", "Shipped")
        service.post("com.example.bank", "Payment", "Received")          // not contains: holds one of them
        service.post("com.example.bank", "News", "Our new app")          // not contains: holds none

        val recorded = runBlocking { NotificationsRepository(app).getAllNotificationList() }
        assertEquals(listOf("Received", "Shipped"), recorded.map { it.text })
    }
}
