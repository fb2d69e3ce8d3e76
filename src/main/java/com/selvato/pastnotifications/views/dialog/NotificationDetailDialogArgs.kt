/*
 * Carries the single required NotificationItem argument of the detail dialog and converts it to
 * and from a Bundle under the key "notificationItem". The storage form is chosen at runtime from
 * the interfaces NotificationItem implements: Parcelable, otherwise Serializable, otherwise an
 * exception. fromBundle reverses this and rejects a missing key or a null value, so any instance
 * built through it always holds an item.
 */
package com.selvato.pastnotifications.views.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.selvato.pastnotifications.models.items.NotificationItem
import java.io.Serializable

data class NotificationDetailDialogArgs(
    val notificationItem: NotificationItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
            result.putParcelable("notificationItem", this.notificationItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
            result.putSerializable("notificationItem", this.notificationItem as Serializable)
        } else {
            throw UnsupportedOperationException(NotificationItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationDetailDialogArgs {
            // Gives the Bundle this class's loader so the stored item's class can be resolved when
            // it is read back.
            bundle.classLoader = NotificationDetailDialogArgs::class.java.classLoader
            val __notificationItem : NotificationItem?
            if (bundle.containsKey("notificationItem")) {
                if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java) || Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
                    // get returns the value in whichever form toBundle stored it; the nullable
                    // cast lets a stored null reach the check below.
                    __notificationItem = bundle.get("notificationItem") as NotificationItem?
                    if (__notificationItem == null) {
                        throw IllegalArgumentException("Argument \"notificationItem\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(NotificationItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The key being absent is an error of its own, separate from a present key holding
                // null.
                throw IllegalArgumentException("Required argument \"notificationItem\" is missing and does not have an android:defaultValue")
            }
            return NotificationDetailDialogArgs(__notificationItem)
        }
    }
}
