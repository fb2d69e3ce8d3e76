/*
 * Carries a help screen's title and its array of HelpItem between navigation destinations,
 * converting them to and from a Bundle or a SavedStateHandle under the keys "title" and
 * "helpItems". The to-methods write both keys. The from-methods read them back and throw
 * IllegalArgumentException when either key is missing or holds null. A receiver therefore gets an
 * object with both values non-null or gets no object at all.
 */
package com.selvato.pastnotifications.views.screen.help

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.selvato.pastnotifications.models.items.HelpItem

data class HelpDetailsFragmentArgs(
  val title: String,
  val helpItems: Array<HelpItem>
) : NavArgs {
  /**
   * Writes the title as a String and the items as a parcelable array, which are the forms
   * fromBundle reads back.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putParcelableArray("helpItems", this.helpItems)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("title", this.title)
    result.set("helpItems", this.helpItems)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HelpDetailsFragmentArgs {
      // Sets the class loader so the HelpItem parcelables inside the array can be rebuilt with
      // this app's classes when the Bundle is unparcelled.
      bundle.setClassLoader(HelpDetailsFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __helpItems : Array<HelpItem>?
      if (bundle.containsKey("helpItems")) {
        val __array = bundle.getParcelableArray("helpItems")
        __helpItems = if (__array != null) {
          // getParcelableArray yields Array<Parcelable>, so each element is cast into a new
          // Array<HelpItem>. An element of any other type fails with ClassCastException, not
          // IllegalArgumentException.
          Array(__array.size) {__array[it] as HelpItem}
        } else {
          null
        }
        if (__helpItems == null) {
          throw IllegalArgumentException("Argument \"helpItems\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"helpItems\" is missing and does not have an android:defaultValue")
      }
      return HelpDetailsFragmentArgs(__title, __helpItems)}

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HelpDetailsFragmentArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __helpItems : Array<HelpItem>?
      if (savedStateHandle.contains("helpItems")) {
        // The same element-by-element cast as in fromBundle, applied to the stored array, such as
        // the Array<HelpItem> put there by toSavedStateHandle.
        val __array = savedStateHandle.get<Array<Parcelable>>("helpItems")
        __helpItems = if (__array != null) {
          Array(__array.size) {__array[it] as HelpItem}
        } else {
          null
        }
        if (__helpItems == null) {
          throw IllegalArgumentException("Argument \"helpItems\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"helpItems\" is missing and does not have an android:defaultValue")
      }
      return HelpDetailsFragmentArgs(__title, __helpItems)
    }
  }
}
