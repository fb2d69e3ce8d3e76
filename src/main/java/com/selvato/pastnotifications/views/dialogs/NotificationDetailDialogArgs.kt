/*
 * Holds the one required NotificationItem argument for the notification detail dialog and moves it
 * in and out of a Bundle or a SavedStateHandle under the key "notificationItem". The two writers
 * store it as Parcelable or Serializable, whichever NotificationItem implements, checked by
 * reflection on the class. The two readers reverse this and reject a missing key or a null value
 * with IllegalArgumentException. Writers and readers must agree on the key string, so changing it
 * in one place breaks round trips.
 */
package com.selvato.pastnotifications.views.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.selvato.pastnotifications.models.items.NotificationItem
import java.io.Serializable

public data class NotificationDetailDialogArgs(
  public val notificationItem: NotificationItem,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is always stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.putParcelable("notificationItem", this.notificationItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.putSerializable("notificationItem", this.notificationItem as Serializable)
    } else {
      // The check is on the class, not the instance, so every call either succeeds or throws here
      // alike.
      throw UnsupportedOperationException(NotificationItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.set("notificationItem", this.notificationItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.set("notificationItem", this.notificationItem as Serializable)
    } else {
      throw UnsupportedOperationException(NotificationItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NotificationDetailDialogArgs {
      // The class loader is set before reading so the bundle can rebuild a parcelled
      // NotificationItem from this app's classes.
      bundle.setClassLoader(NotificationDetailDialogArgs::class.java.classLoader)
      val __notificationItem : NotificationItem?
      if (bundle.containsKey("notificationItem")) {
        if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java) ||
            Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
          // get returns the stored object whichever way it was written, so one cast covers both
          // the Parcelable and Serializable cases.
          __notificationItem = bundle.get("notificationItem") as NotificationItem?
        } else {
          throw UnsupportedOperationException(NotificationItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a missing key, with its
        // own message.
        if (__notificationItem == null) {
          throw IllegalArgumentException("Argument \"notificationItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"notificationItem\" is missing and does not have an android:defaultValue")
      }
      return NotificationDetailDialogArgs(__notificationItem)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        NotificationDetailDialogArgs {
      val __notificationItem : NotificationItem?
      if (savedStateHandle.contains("notificationItem")) {
        if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java) ||
            Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
          // The typed get takes its type from the declared variable, so a stored value of another
          // type fails when used, not here.
          __notificationItem = savedStateHandle["notificationItem"]
        } else {
          throw UnsupportedOperationException(NotificationItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__notificationItem == null) {
          throw IllegalArgumentException("Argument \"notificationItem\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"notificationItem\" is missing and does not have an android:defaultValue")
      }
      return NotificationDetailDialogArgs(__notificationItem)
    }
  }
}
