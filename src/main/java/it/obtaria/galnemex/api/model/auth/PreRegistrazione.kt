/*
 * Holds the name, email and token returned by a pre-registration call, mapped by Gson onto a
 * SimpleResponse subclass.
 */
package it.obtaria.galnemex.api.model.auth

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class PreRegistrazione(
    @SerializedName("nome")
    var nome: String,
    @SerializedName("cognome")
    var cognome: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("token")
    var token: String
) : SimpleResponse(){
}
