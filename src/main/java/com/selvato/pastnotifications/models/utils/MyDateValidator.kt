package com.selvato.pastnotifications.models.utils

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import java.util.Calendar
import java.util.TimeZone

class MyDateValidator(private val enabledDateList: List<Long>) : CalendarConstraints.DateValidator {

    /**
     * A date is valid when its day, which the picker gives as a UTC midnight, has the same year,
     * month and day as any listed timestamp in the default time zone. The time of day is ignored,
     * and an empty list enables no dates.
     */
    override fun isValid(date: Long): Boolean {
        var ret = false
        for (dt in enabledDateList) {
            val displayedCal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).also {
                it.timeInMillis = date
            }
            val notificationCal = Calendar.getInstance().also {
                it.timeInMillis = dt
            }
            ret = ret || (
                    displayedCal.get(Calendar.YEAR) == notificationCal.get(Calendar.YEAR)
                            && displayedCal.get(Calendar.MONTH) == notificationCal.get(Calendar.MONTH)
                            && displayedCal.get(Calendar.DAY_OF_MONTH) == notificationCal.get(Calendar.DAY_OF_MONTH)
                    )
        }
        return ret
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel layout is the count followed by each Long. createFromParcel must read in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(enabledDateList.size)
        for (dt in enabledDateList) {
            parcel.writeLong( dt )
        }
    }

    companion object CREATOR : Parcelable.Creator<MyDateValidator> {
        override fun createFromParcel(parcel: Parcel): MyDateValidator {
            var dtLst = mutableListOf<Long>()
            val dtSize = parcel.readInt()
            for (i in 0 until dtSize) {
                dtLst.add( parcel.readLong() )
            }
            return MyDateValidator(dtLst)
        }

        override fun newArray(size: Int): Array<MyDateValidator?> {
            return arrayOfNulls(size)
        }
    }
}
