/*
 * Supplies the app-selection screen's navigation actions, each of which passes its arguments
 * unchanged to the matching global action in NavigationDirections and returns that NavDirections
 * object.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

/**
 * The private constructor means no instance can be made, so callers reach these actions only
 * through the companion functions.
 */
class SelectAppFragmentDirections private constructor() {
    companion object {
        /**
         * The notification item defaults to null, so callers may navigate without passing one.
         */
        fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections =
            NavigationDirections.actionGlobalTabViewFragment(notificationItem)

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
