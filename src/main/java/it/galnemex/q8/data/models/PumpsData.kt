/*
 * Parcelable holder of a request id and fueling point numbers, written and read by hand so
 * instances can pass through an Android Parcel.
 */
package it.galnemex.q8.data.models

import android.os.Parcel
import android.os.Parcelable

data class PumpsData(
    var requestId: Long,
    var fuelingPoints: List<Int>
) : Parcelable {
    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(requestId)
        // The count precedes the elements so the reader knows how many ints follow.
        out.writeInt(fuelingPoints.size)
        for (i in fuelingPoints)
            out.writeInt(i)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PumpsData> = object : Parcelable.Creator<PumpsData> {
            override fun createFromParcel(source: Parcel): PumpsData {
                // Reads in writeToParcel's order: long id, int count, then that many ints; points
                // [3, 5] arrive as 2, 3, 5.
                var requestId = source.readLong()
                var fuelingPointsSize = source.readInt()
                var fuelingPointsList = ArrayList<Int>(fuelingPointsSize)
                for (i in 0 until fuelingPointsSize) {
                    fuelingPointsList.add(source.readInt())
                }
                return PumpsData(
                    requestId, fuelingPointsList
                )
            }

            override fun newArray(size: Int): Array<PumpsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
