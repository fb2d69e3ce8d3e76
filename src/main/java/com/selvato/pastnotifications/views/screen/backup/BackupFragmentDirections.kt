/*
 * Exposes the app's global navigation actions under this fragment's directions name. Each function
 * passes its arguments unchanged to the matching NavigationDirections factory and returns the
 * NavDirections it produces. The private constructor makes the companion functions the only way
 * in.
 */
package com.selvato.pastnotifications.views.screen.backup

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

class BackupFragmentDirections private constructor() {
    companion object {
        /**
         * Because notificationItem defaults to null, callers can open the tab view without
         * choosing an item.
         */
        fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections =
            NavigationDirections.actionGlobalTabViewFragment(notificationItem)
        fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
            NavigationDirections.actionGlobalAppNotificationsFragment(packageName)
        fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
            NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)
        fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem): NavDirections =
            NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)
        fun actionGlobalRequestReviewDialog(): NavDirections = NavigationDirections.actionGlobalRequestReviewDialog()
        fun actionGlobalSelectAppFragment(): NavDirections = NavigationDirections.actionGlobalSelectAppFragment()
    }
}
