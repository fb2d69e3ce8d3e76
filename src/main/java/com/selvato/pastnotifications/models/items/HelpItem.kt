/*
 * Carries one help page's image and text resource ids and writes them to a Parcel, so the page can
 * be stored in a Bundle and rebuilt from it.
 */
package com.selvato.pastnotifications.models.items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of a help topic: its image and its text.
 */
data class HelpItem(@DrawableRes val imageResId: Int, @StringRes val textResId: Int) : Parcelable {
    /**
     * createFromParcel reads the two ints in the order written here, image first and text second;
     * Kotlin evaluates the constructor arguments left to right, so changing one order without the
     * other swaps the ids.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageResId)
        dest.writeInt(textResId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HelpItem> {
        override fun createFromParcel(source: Parcel) = HelpItem(source.readInt(), source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<HelpItem>(size)
    }
}
