/*
 * One consent item mapped from JSON. The required and granted flags are stored separately, and all
 * six properties are non-null mutable vars.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

data class PrivacyConsent(
	@SerializedName("id") var id: Int,
	@SerializedName("title") var title: String,
	@SerializedName("text") var text: String,
	@SerializedName("details") var details: String,
	@SerializedName("required") var required: Boolean,
	@SerializedName("granted") var granted: Boolean)
