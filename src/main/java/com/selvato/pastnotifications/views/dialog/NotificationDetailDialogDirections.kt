/*
 * Offers this dialog a navigation action to the tab view fragment by delegating to the app-wide
 * global action, with an optional notification item that defaults to null.
 */
package com.selvato.pastnotifications.views.dialog

import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.models.items.NotificationItem

class NotificationDetailDialogDirections private constructor() {
    companion object {
        fun actionGlobalTabViewFragment(
            notificationItem: NotificationItem? = null
        ): NavDirections =
            NavigationDirections.actionGlobalTabViewFragment(notificationItem)
    }
}
