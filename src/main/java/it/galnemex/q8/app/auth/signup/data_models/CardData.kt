/*
 * Holds card and contact fields for sign-up and makes them Parcelable so they can travel in a
 * Bundle. writeToParcel and createFromParcel must keep the same field order: cardCode,
 * phoneNumber, email, password.
 */
package it.galnemex.q8.app.auth.signup.data_models

import android.os.Parcel
import android.os.Parcelable

data class CardData(
    var cardCode: String? = null,
    var phoneNumber: String? = null,
    var email: String? = null,
    var password: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardCode)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardData> {
        /**
         * Reads the fields positionally, so they arrive in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel): CardData {
            return CardData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardData?> {
            return arrayOfNulls(size)
        }
    }
}
