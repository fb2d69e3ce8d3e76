/*
 * Gives this fragment the app's global navigation actions as its own. Each companion function
 * passes its arguments to the NavigationDirections function of the same name and returns the
 * resulting NavDirections. The private constructor means it is only used through the companion.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

class AppNotificationsFragmentDirections private constructor() {
    companion object {
        /**
         * The default null lets callers open the tab view without choosing a notification.
         */
        fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections
                = NavigationDirections.actionGlobalTabViewFragment(notificationItem)

        fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections
                = NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

        fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections
                = NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

        fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem): NavDirections
                = NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

        fun actionGlobalRequestReviewDialog(): NavDirections
                = NavigationDirections.actionGlobalRequestReviewDialog()

        fun actionGlobalSelectAppFragment(): NavDirections
                = NavigationDirections.actionGlobalSelectAppFragment()
    }
}
