/*
 * Builds the NavDirections handed to navigation for the global actions. Each companion factory
 * wraps its argument in a private data class. That class's actionId names the action, and its
 * arguments getter builds a fresh Bundle on every read, storing the argument under a fixed key.
 * The two actions without arguments use ActionOnlyNavDirections instead. Nothing is shared between
 * calls, so the factories can be called in any order.
 */
package com.selvato.pastnotifications

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way in, so the class itself
 * is never instantiated.
 */
class NavigationDirections private constructor() {
    /**
     * Because this is a data class, two instances holding equal items compare equal and share a
     * hash code.
     */
    private data class ActionGlobalTabViewFragment(
        val notificationItem: NotificationItem? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_tabViewFragment
        /**
         * The class being tested is fixed, so every read takes the same branch, and Parcelable
         * wins when both interfaces apply. If the type were neither, this getter returns an empty
         * Bundle rather than throwing as the other classes do. A null item is stored as a null
         * value under the key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
                result.putParcelable("notificationItem", notificationItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
                result.putSerializable("notificationItem", notificationItem as Serializable?)
            }
            return result
        }
    }

    private data class ActionGlobalAppNotificationsFragment(
        val packageName: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_appNotificationsFragment
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("packageName", packageName)
            return result
        }
    }

    private data class ActionGlobalNotificationDetailDialog(
        val notificationItem: NotificationItem
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_notificationDetailDialog
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
                result.putParcelable("notificationItem", this.notificationItem as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
                result.putSerializable("notificationItem", this.notificationItem as Serializable)
            } else {
                // The exception is raised when arguments is read, not when the factory builds the
                // object, so an unsupported type fails only once the Bundle is requested.
                throw UnsupportedOperationException(NotificationItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionGlobalIgnoreDetailFragment(
        val ignoreItem: IgnoreItem
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_ignoreDetailFragment
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(IgnoreItem::class.java)) {
                result.putParcelable("ignoreItem", this.ignoreItem as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(IgnoreItem::class.java)) {
                result.putSerializable("ignoreItem", this.ignoreItem as Serializable)
            } else {
                throw UnsupportedOperationException(IgnoreItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * Defaulting to null lets callers reach the tab view with no item attached.
         */
        fun actionGlobalTabViewFragment(notificationItem : NotificationItem? = null): NavDirections {
            return ActionGlobalTabViewFragment(notificationItem)
        }

        fun actionGlobalAppNotificationsFragment(packageName : String): NavDirections {
            return ActionGlobalAppNotificationsFragment(packageName)
        }

        fun actionGlobalNotificationDetailDialog(notificationItem : NotificationItem): NavDirections {
            return ActionGlobalNotificationDetailDialog(notificationItem)
        }

        fun actionGlobalIgnoreDetailFragment(ignoreItem : IgnoreItem): NavDirections {
            return ActionGlobalIgnoreDetailFragment(ignoreItem)
        }

        /**
         * Neither of the last two actions takes arguments, so ActionOnlyNavDirections supplies
         * only the id and an empty Bundle.
         */
        fun actionGlobalRequestReviewDialog(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_requestReviewDialog)
        }

        fun actionGlobalSelectAppFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_selectAppFragment)
        }
    }
}
