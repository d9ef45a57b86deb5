/*
 * Carries the club signup fields (code, phone, gender, birth date, region) plus a login-origin
 * flag, validates them and round-trips them through an Android Parcel. Validation has two tiers:
 * areFieldsValid checks only code and phone, while isValid also needs the three nullable strings
 * to be non-blank. The write and read orders must match field for field.
 */
package it.galnemex.q8.app.auth.signup.data_models

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern

data class SignUpClubData(
    var code: String = "",
    var phone: String = "",
    var gender: String? = null,
    var dateOfBirth: String? = null,
    var region: String? = null,
    var fromLogin: Boolean = false,
) :
    Parcelable {

    fun areFieldsValid(): Boolean {
        // 16 characters: letters and digits, where digits may also appear as L-V
        if (code.isBlank() || Pattern.matches("^[A-Za-z]{6}[0-9LMNPQRSTUV]{2}[A-Za-z][0-9LMNPQRSTUV]{2}[A-Za-z][0-9LMNPQRSTUV]{3}[A-Za-z]$", code).not()) return false
        // Phone needs at least 9 characters, so an 8-character number fails; its content is never
        // checked.
        if (phone.length <= 8) return false
        return true
    }

    val isValid: Boolean
        get() {
            return areFieldsValid() && gender.isNullOrBlank().not() && dateOfBirth.isNullOrBlank()
                .not() && region.isNullOrBlank().not()
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(phone)
        dest.writeString(gender)
        dest.writeString(dateOfBirth)
        dest.writeString(region)
        dest.writeInt(if (fromLogin) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SignUpClubData> {
        override fun createFromParcel(parcel: Parcel): SignUpClubData {
            return SignUpClubData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SignUpClubData?> {
            return arrayOfNulls(size)
        }
    }
}
