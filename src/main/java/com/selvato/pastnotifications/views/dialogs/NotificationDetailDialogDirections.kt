/*
 * Gives the notification detail dialog the app-wide navigation actions, each forwarding its
 * arguments unchanged to NavigationDirections. Callers here therefore reach exactly the same
 * destinations, with the same arguments, as from any other screen.
 */
package com.selvato.pastnotifications.views.dialogs

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
public class NotificationDetailDialogDirections private constructor() {
  public companion object {
    /**
     * notificationItem defaults to null, so the tab view can be opened without an item.
     */
    public fun actionGlobalTabViewFragment(
      notificationItem: NotificationItem? = null,
    ): NavDirections = NavigationDirections.actionGlobalTabViewFragment(
        notificationItem)

    public fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
        NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

    public fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
        NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

    /**
     * Lets this dialog open another detail dialog for a different item.
     */
    public fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem):
        NavDirections = NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

    public fun actionGlobalRequestReviewDialog(): NavDirections =
        NavigationDirections.actionGlobalRequestReviewDialog()

    public fun actionGlobalSelectAppFragment(): NavDirections =
        NavigationDirections.actionGlobalSelectAppFragment()
  }
}
