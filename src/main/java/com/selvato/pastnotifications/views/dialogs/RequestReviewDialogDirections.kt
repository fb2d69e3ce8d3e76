/*
 * Exposes the app-wide navigation actions to the review request dialog, each function handing its
 * arguments straight to NavigationDirections. The destinations and argument rules are therefore
 * the same here as in every other directions class that forwards there.
 */
package com.selvato.pastnotifications.views.dialogs

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

/**
 * Never instantiated; only the companion functions are used.
 */
public class RequestReviewDialogDirections private constructor() {
  public companion object {
    /**
     * Passing no notificationItem opens the tab view with a null item.
     */
    public fun actionGlobalTabViewFragment(
      notificationItem: NotificationItem? = null,
    ): NavDirections = NavigationDirections.actionGlobalTabViewFragment(
        notificationItem)

    public fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
        NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

    public fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
        NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

    public fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem):
        NavDirections = NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

    /**
     * Points back at this same dialog, so it can be shown again from itself.
     */
    public fun actionGlobalRequestReviewDialog(): NavDirections =
        NavigationDirections.actionGlobalRequestReviewDialog()

    public fun actionGlobalSelectAppFragment(): NavDirections =
        NavigationDirections.actionGlobalSelectAppFragment()
  }
}
