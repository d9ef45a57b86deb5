/*
 * Bundles the first-step, second-step and consent models with a loyalty flag into one Parcelable.
 * Before each nullable part it writes an int marker, 1 when present and 0 when null, so the reader
 * knows whether a payload follows. The flag comes last.
 */
package it.galnemex.q8.app.auth.signup.data_models

import android.os.Parcel
import android.os.Parcelable

data class SignUpData(
    var firstStep: SignUpQ8Data? = null,
    var secondStep: SignUpClubData? = null,
    var consents: SignUpConsents? = null,
    var flagLoyalty: Boolean = false,
) :
    Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        firstStep.let {
            dest.writeInt(it?.let { 1 } ?: 0)
            // writeParcelable also records the class name, so the reader must use readParcelable
            // with a class loader rather than a CREATOR.
            it?.let { dest.writeParcelable(it, flags) }
        }
        secondStep.let {
            dest.writeInt(it?.let { 1 } ?: 0)
            // These parts write their fields inline with no class name, matching the direct
            // CREATOR calls in createFromParcel.
            it?.writeToParcel(dest, flags)
        }
        consents.let {
            dest.writeInt(it?.let { 1 } ?: 0)
            it?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (flagLoyalty) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SignUpData> {
        override fun createFromParcel(parcel: Parcel): SignUpData {
            return SignUpData(
                parcel.readInt().let { if (it == 0) null else parcel.readParcelable<SignUpQ8Data>(SignUpQ8Data::class.java.classLoader) },
                parcel.readInt().let { if (it == 0) null else SignUpClubData.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else SignUpConsents.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { it != 0 },
            )
        }

        override fun newArray(size: Int): Array<SignUpData?> {
            return arrayOfNulls(size)
        }
    }
}
