/*
 * Gives the tab view screen the app-wide navigation actions by forwarding each call, with its
 * arguments unchanged, to NavigationDirections.
 */
package com.selvato.pastnotifications.views.screen.tabview

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class TabViewFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
        NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

    fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
        NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

    fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem): NavDirections =
        NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

    fun actionGlobalRequestReviewDialog(): NavDirections =
        NavigationDirections.actionGlobalRequestReviewDialog()

    fun actionGlobalSelectAppFragment(): NavDirections =
        NavigationDirections.actionGlobalSelectAppFragment()

    /**
     * The null default mirrors TabViewFragmentArgs, whose item is optional.
     */
    fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections =
        NavigationDirections.actionGlobalTabViewFragment(notificationItem)
  }
}
