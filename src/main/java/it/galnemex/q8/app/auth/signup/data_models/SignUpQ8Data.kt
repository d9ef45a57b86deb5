package it.galnemex.q8.app.auth.signup.data_models

import android.os.Parcelable
import it.galnemex.q8.ext.isPasswordRegex
import kotlinx.android.parcel.Parcelize

/**
 * Class used to save data taken on different steps of the signup flow
 */
@Parcelize
data class SignUpQ8Data(
        var email: String? = null,
        var socialToken: String? = null,
        var code: String = "",
        var name: String = "",
        var surname: String = "",
        var password: String = "",
        var terms: Boolean = false

) : Parcelable {

    /**
     * Email signup needs non-blank name, surname and email, accepted terms, and a password that
     * passes isPasswordRegex.
     */
    fun isValid() = !name.isBlank() && !surname.isBlank() && terms && password.isPasswordRegex()
            && !email.isNullOrBlank()

    /**
     * Social signup checks only name, surname and terms, not email or password.
     */
    fun isValidSocial() = !name.isBlank() && !surname.isBlank() && terms

    /**
     * Terms are not checked here; a non-blank code is required instead.
     */
    fun isValidSocialWithCode() = !name.isBlank() && !surname.isBlank() && !code.isBlank()

}
