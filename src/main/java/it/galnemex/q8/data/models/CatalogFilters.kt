/*
 * Holds the catalog's point bounds, the chosen point range and a list of category toggles, and
 * flattens them into a Parcel and back. The write side and the creator must keep the same
 * sequence: four ints, then the category count, then each category's own record in turn.
 */
package it.galnemex.q8.data.models

import android.os.Parcel
import android.os.Parcelable

data class CatalogFilters(
    var maxPoints: Int = 0,
    var minPoints: Int = Int.MAX_VALUE,
    var currentMinPoints: Int = Int.MAX_VALUE,
    var currentMaxPoints: Int = 0,
    var categories: ArrayList<CategoryFilter> = ArrayList(),
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.maxPoints)
        out.writeInt(this.minPoints)
        out.writeInt(this.currentMinPoints)
        out.writeInt(this.currentMaxPoints)
        // The count is written before the categories so the creator knows how many CategoryFilter
        // records to read back.
        out.writeInt(categories.size)
        categories.forEach {
            // Each category writes its fields inline, with no class marker, so the reader must
            // call CategoryFilter's creator directly.
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CatalogFilters> {
            override fun createFromParcel(parcel: Parcel): CatalogFilters {
                val maxPoints = parcel.readInt()
                val minPoints = parcel.readInt()
                val currentMinPoints = parcel.readInt()
                val currentMaxPoints = parcel.readInt()
                val numCategories = parcel.readInt()
                // The list is presized to the count that was read.
                val categories = ArrayList<CategoryFilter>(numCategories)
                repeat(numCategories) {
                    categories.add(CategoryFilter.CREATOR.createFromParcel(parcel))
                }
                return CatalogFilters(maxPoints, minPoints, currentMinPoints, currentMaxPoints, categories)
            }

            override fun newArray(size: Int): Array<out CatalogFilters?> {
                return arrayOfNulls(size)
            }
        }
    }
}
