/*
 * Converts the single ignoreItem navigation argument between an IgnoreDetailFragmentArgs value and
 * the Bundle or SavedStateHandle forms used to pass it between screens. Writing checks
 * IgnoreItem's class at runtime and stores it as Parcelable or Serializable, throwing
 * UnsupportedOperationException if it is neither. Reading requires the "ignoreItem" key to be
 * present and non-null, and throws IllegalArgumentException otherwise. toBundle pairs with
 * fromBundle and toSavedStateHandle with fromSavedStateHandle, and all four use the same key.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.selvato.pastnotifications.models.items.IgnoreItem
import java.io.Serializable

data class IgnoreDetailFragmentArgs(val ignoreItem: IgnoreItem) : NavArgs {
  /**
   * Builds a Bundle that holds the item under "ignoreItem", which is the form fromBundle reads
   * back.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
    // Parcelable.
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

  /**
   * Works like toBundle but writes into a SavedStateHandle, which is the form fromSavedStateHandle
   * reads back.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(IgnoreItem::class.java)) {
      result.set("ignoreItem", this.ignoreItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(IgnoreItem::class.java)) {
      result.set("ignoreItem", this.ignoreItem as Serializable)
    } else {
      throw UnsupportedOperationException(IgnoreItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IgnoreDetailFragmentArgs {
      // The class loader is set before any read so that the stored IgnoreItem can be rebuilt with
      // this app's classes.
      bundle.classLoader = IgnoreDetailFragmentArgs::class.java.classLoader
      val __ignoreItem : IgnoreItem?
      if (bundle.containsKey("ignoreItem")) {
        if (Parcelable::class.java.isAssignableFrom(IgnoreItem::class.java) ||
            Serializable::class.java.isAssignableFrom(IgnoreItem::class.java)) {
          // Casting to the nullable type lets a stored null pass the cast and reach the explicit
          // null check below.
          __ignoreItem = bundle.get("ignoreItem") as IgnoreItem?
        } else {
          throw UnsupportedOperationException(IgnoreItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ignoreItem == null) {
          throw IllegalArgumentException("Argument \"ignoreItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so every caller must put the key or navigation fails here.
        throw IllegalArgumentException("Required argument \"ignoreItem\" is missing and does not have an android:defaultValue")
      }
      return IgnoreDetailFragmentArgs(__ignoreItem)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IgnoreDetailFragmentArgs {
      val __ignoreItem : IgnoreItem?
      if (savedStateHandle.contains("ignoreItem")) {
        if (Parcelable::class.java.isAssignableFrom(IgnoreItem::class.java) ||
            Serializable::class.java.isAssignableFrom(IgnoreItem::class.java)) {
          // The same class check as fromBundle guards a typed read from the handle.
          __ignoreItem = savedStateHandle.get<IgnoreItem?>("ignoreItem")
        } else {
          throw UnsupportedOperationException(IgnoreItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ignoreItem == null) {
          throw IllegalArgumentException("Argument \"ignoreItem\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ignoreItem\" is missing and does not have an android:defaultValue")
      }
      return IgnoreDetailFragmentArgs(__ignoreItem)
    }
  }
}
