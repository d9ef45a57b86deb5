/*
 * Holds a privacy policy as Gson decodes it: a version label, the full text, two numeric ids, and
 * four consent entries of type PrivacyConsent.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

/**
 * All fields are var and non-null, so decoded instances can be edited in place.
 */
data class PrivacyWrapper(
    @SerializedName("policyVersion")
    var policyVersion: String,

    @SerializedName("policyText")
    var policyText: String,

    @SerializedName("policyId")
    var policyId: Int,

    @SerializedName("policyVersionId")
    var policyVersionId: Int,

    @SerializedName("consensoObbligatorio")
    var consensoObbligatorio: PrivacyConsent,

    @SerializedName("consensoMarketing")
    var consensoMarketing: PrivacyConsent,

    @SerializedName("consensoProfilazione")
    var consensoProfilazione: PrivacyConsent,

    @SerializedName("consensoTerzeParti")
    var consensoTerzeParti: PrivacyConsent,
)
