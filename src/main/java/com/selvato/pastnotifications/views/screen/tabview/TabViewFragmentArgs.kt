/*
 * Carries the optional NotificationItem passed to the tab view screen and converts it to and from
 * a Bundle or a SavedStateHandle under the single key "notificationItem". The write methods choose
 * between Parcelable and Serializable storage by checking at runtime which interface
 * NotificationItem implements. The read methods accept either kind, so a value written by toBundle
 * can be read back by fromBundle. A missing key reads back as a null item, which matches the
 * constructor default.
 */
package com.selvato.pastnotifications.views.screen.tabview

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.selvato.pastnotifications.models.items.NotificationItem
import java.io.Serializable

data class TabViewFragmentArgs(
  val notificationItem: NotificationItem? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces goes through
    // putParcelable. If it implements neither, nothing is stored, and fromBundle later returns a
    // null item.
    if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.putParcelable("notificationItem", this.notificationItem as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.putSerializable("notificationItem", this.notificationItem as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.set("notificationItem", this.notificationItem as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
      result.set("notificationItem", this.notificationItem as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TabViewFragmentArgs {
      // Sets the app's class loader so that a Parcelable NotificationItem can be unmarshalled,
      // since the bundle's default loader may not see app classes.
      bundle.classLoader = TabViewFragmentArgs::class.java.classLoader
      val __notificationItem : NotificationItem?
      if (bundle.containsKey("notificationItem")) {
        if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java) ||
            Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
          // A stored null passes through the cast and becomes a null item.
          __notificationItem = bundle.get("notificationItem") as NotificationItem?
        } else {
          throw UnsupportedOperationException(NotificationItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __notificationItem = null
      }
      return TabViewFragmentArgs(__notificationItem)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TabViewFragmentArgs {
      val __notificationItem : NotificationItem?
      if (savedStateHandle.contains("notificationItem")) {
        if (Parcelable::class.java.isAssignableFrom(NotificationItem::class.java) ||
            Serializable::class.java.isAssignableFrom(NotificationItem::class.java)) {
          __notificationItem = savedStateHandle.get<NotificationItem?>("notificationItem")
        } else {
          throw UnsupportedOperationException(NotificationItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __notificationItem = null
      }
      return TabViewFragmentArgs(__notificationItem)
    }
  }
}
