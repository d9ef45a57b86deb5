package it.obtaria.galnemex.api.model.catalog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shipping address of the catalog account. The screens keep the postal code in countryCode and
 * the province code in state; an empty id marks an address not saved yet.
 */
@Parcelize
data class IndirizzoSpedizione(
    var id: String,
    var isDefault: Boolean,
    var deliverTo: String,
    var street: String,
    var streetNumber: String,
    var details: String,
    var city: String,
    var state: String,
    var country: String,
    var countryCode: String,
    var contact: String
) : Parcelable
