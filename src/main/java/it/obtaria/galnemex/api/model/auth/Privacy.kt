/*
 * Holds a user's privacy consent record as Gson maps it from JSON, and implements Serializable so
 * it can go through Java object streams.
 */
package it.obtaria.galnemex.api.model.auth

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Four of the five consent kinds come as a string field paired with a Granted boolean, while
 * geolocation has only the boolean. Phone confirmation is likewise split into phoneConfirmed and
 * privacyPhoneConfirmed. dtNotarize is the one nullable field and defaults to null.
 */
class Privacy(
    @SerializedName("fiscalCode") var fiscalCode: String,
    @SerializedName("policyVersion") var policyVersion: String,
    @SerializedName("consensoObbligatorio") var consensoObbligatorio: String,
    @SerializedName("consensoMarketing") var consensoMarketing: String,
    @SerializedName("consensoProfilazione") var consensoProfilazione: String,
    @SerializedName("consensoTerzeParti") var consensoTerzeParti: String,
    @SerializedName("phoneConfirmed") var phoneConfirmed: String,
    @SerializedName("consensoObbligatorioGranted") var consensoObbligatorioGranted: Boolean,
    @SerializedName("consensoMarketingGranted") var consensoMarketingGranted: Boolean,
    @SerializedName("consensoProfilazioneGranted") var consensoProfilazioneGranted: Boolean,
    @SerializedName("consensoTerzePartiGranted") var consensoTerzePartiGranted: Boolean,
    @SerializedName("consensoGeolocalizzazioneGranted") var consensoGeolocalizzazioneGranted: Boolean,
    @SerializedName("privacyPhoneConfirmed") var privacyPhoneConfirmed: Boolean,
    @SerializedName("privacyUnconfirmed") var privacyUnconfirmed: Boolean,
    @SerializedName("dtNotarize") var dtNotarize: Date? = null
) : Serializable {
}
