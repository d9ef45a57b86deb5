package it.obtaria.galnemex.api.model.catalog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A billing address of the catalog account; county holds the province code and an empty id marks
 * an address not saved yet.
 */
@Parcelize
data class IndirizzoFatturazione(
    var id: String,
    var default: Boolean,
    var name: String,
    var surname: String,
    var address: String,
    var houseNumber: String,
    var city: String,
    var county: String,
    var phone: String,
    var postalCode: String,
    var mail: String,
    var recipientName: String
) : Parcelable {
    // The screens also reach these fields under the names of IndirizzoSpedizione.
    var isDefault: Boolean
        get() = default
        @JvmName("setIsDefault") set(value) { default = value }
    var streetNumber: String
        get() = houseNumber
        set(value) { houseNumber = value }
    var countryCode: String
        get() = county
        set(value) { county = value }
    var firstName: String
        get() = name
        set(value) { name = value }
    var lastName: String
        get() = surname
        set(value) { surname = value }
    var contact: String
        get() = phone
        set(value) { phone = value }
}
