/*
 * Offers the navigation actions that can be reached from the ignore detail screen. Each function
 * passes its arguments unchanged to the matching NavigationDirections function and returns that
 * NavDirections.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

/**
 * The constructor is private, so the actions are used only through the companion object.
 */
class IgnoreDetailFragmentDirections private constructor() {
  companion object {
    /**
     * notificationItem defaults to null, so callers can open the tab view without passing an item.
     */
    fun actionGlobalTabViewFragment(
      notificationItem: NotificationItem? = null
    ): NavDirections = NavigationDirections.actionGlobalTabViewFragment(notificationItem)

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
  }
}
