/*
 * Provides the navigation actions available from the settings screen. Each companion function
 * forwards its arguments unchanged to the matching global action in NavigationDirections, so this
 * screen has no actions of its own. The private constructor keeps the class from being
 * instantiated, and callers use only the companion functions.
 */
package com.selvato.pastnotifications.views.screen.settings

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
        NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

    /**
     * notificationItem defaults to null, so callers can navigate to the tab view without passing
     * an item.
     */
    fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections =
        NavigationDirections.actionGlobalTabViewFragment(notificationItem)

    fun actionGlobalSelectAppFragment(): NavDirections =
        NavigationDirections.actionGlobalSelectAppFragment()

    fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
        NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

    fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem): NavDirections =
        NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

    fun actionGlobalRequestReviewDialog(): NavDirections =
        NavigationDirections.actionGlobalRequestReviewDialog()
  }
}
