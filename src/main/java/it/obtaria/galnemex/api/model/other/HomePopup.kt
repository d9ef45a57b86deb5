/*
 * Describes a popup with an image, a link, a modal flag and an optional start and end date, either
 * read from JSON keys or built from an Nr0Popup.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.nr0.Nr0Popup
import java.util.Date

data class HomePopup(@SerializedName("id") var id: String, @SerializedName("imageUrl") var imageUrl: String?,
                     @SerializedName("url") var url: String?, @SerializedName("modal") var modal: Boolean,
                     @SerializedName("startAt") var startAt: Date?, @SerializedName("endAt") var endAt: Date?) {
    /**
     * Passes all six Nr0Popup fields to the primary constructor in the same order.
     */
    constructor(nr0Popup: Nr0Popup) : this(nr0Popup.id, nr0Popup.imageUrl, nr0Popup.url, nr0Popup.modal,
        nr0Popup.startAt, nr0Popup.endAt)

}
