/*
 * Exposes the app's global navigation actions from the help details screen. Each function forwards
 * its arguments unchanged to the matching NavigationDirections function and returns the
 * NavDirections that call builds. The private constructor leaves the companion functions as the
 * only entry points.
 */
package com.selvato.pastnotifications.views.screen.help

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

class HelpDetailsFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
        NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

    public fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
        NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

    public fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem): NavDirections =
        NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

    public fun actionGlobalRequestReviewDialog(): NavDirections =
        NavigationDirections.actionGlobalRequestReviewDialog()

    public fun actionGlobalSelectAppFragment(): NavDirections =
        NavigationDirections.actionGlobalSelectAppFragment()

    /**
     * The item defaults to null, so callers may omit it, and that null is passed on as it is.
     */
    public fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections =
        NavigationDirections.actionGlobalTabViewFragment(notificationItem)
  }
}
