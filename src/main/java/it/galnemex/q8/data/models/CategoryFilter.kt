/*
 * A named category with a selection flag, written to a Parcel as a string followed by an int.
 */
package it.galnemex.q8.data.models

import android.os.Parcel
import android.os.Parcelable

data class CategoryFilter(
    val name: String,
    var selected: Boolean = false,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
        // The Boolean is stored as 1 or 0, and the creator treats any non-zero value as true.
        out.writeInt(if (this.selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryFilter> {
            override fun createFromParcel(parcel: Parcel): CategoryFilter {
                return CategoryFilter(
                    name = parcel.readString()!!,
                    selected = if (parcel.readInt() == 0) false else true,
                )
            }

            override fun newArray(size: Int): Array<out CategoryFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
