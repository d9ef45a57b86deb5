/*
 * Holds four consent flags and parcels each one as an int, 1 for true and 0 for false, in
 * declaration order. createFromParcel reads them back in that same order and treats any nonzero
 * int as true.
 */
package it.galnemex.q8.app.auth.signup.data_models

import android.os.Parcel
import android.os.Parcelable

data class SignUpConsents(
    var first: Boolean = false,
    var marketing: Boolean = false,
    var profiling: Boolean = false,
    var thirdParties: Boolean = false
) :
    Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (first) 1 else 0)
        dest.writeInt(if (marketing) 1 else 0)
        dest.writeInt(if (profiling) 1 else 0)
        dest.writeInt(if (thirdParties) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SignUpConsents> {
        override fun createFromParcel(parcel: Parcel): SignUpConsents {
            // The arguments are positional, so reordering the properties or the writes would
            // silently swap one consent for another.
            return SignUpConsents(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SignUpConsents?> {
            return arrayOfNulls(size)
        }
    }

}
