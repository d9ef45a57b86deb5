/*
 * Popup record that Gson fills from JSON keys matching each property name.
 */
package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Declared nullable: image, link and both dates.
 */
data class Nr0Popup(
    @SerializedName("id")
    var id: String,
    @SerializedName("imageUrl")
    var imageUrl: String?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("modal")
    var modal: Boolean,
    @SerializedName("startAt")
    var startAt: Date?,
    @SerializedName("endAt")
    var endAt: Date?,
)
