/*
 * Holds the display and rule data for one promotion as Gson reads it from JSON. Each property is
 * bound to its JSON key by @SerializedName, so a Kotlin property can be renamed without changing
 * the JSON format. The nested Nr0TimeLimit and Nr0PromoAzione values are filled in the same Gson
 * pass. scadenza is parsed into a Date using whatever date format the Gson instance is set up
 * with.
 */
package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson sets these properties by reflection, so the non-null types of promoModel, both time limits
 * and posizione hold only when the JSON carries those keys. Equality and hashCode follow the
 * current values of the var properties.
 */
data class Nr0Layout(
    @SerializedName("azioneUrl") var azioneUrl: String?,
    @SerializedName("imageHeader") var imageHeader: String?,
    @SerializedName("imageLogo") var imageLogo: String?,
    @SerializedName("imageLogoNegative") var imageLogoNegative: String?,
    @SerializedName("imageBackground") var imageBackground: String?,
    @SerializedName("imageLogoPositive") var imageLogoPositive: String?,
    @SerializedName("imageDisplay") var imageDisplay: String?,
    @SerializedName("cardAdhesionRequired") var cardAdhesionRequired: Boolean?,
    @SerializedName("promoModel") var promoModel: String,
    @SerializedName("promoTarget") var promoTarget: List<String>?,
    @SerializedName("promoRewardTipo") var promoRewardTipo: List<String>?,
    @SerializedName("promoAuthProductCodes") var promoAuthProductCodes: String?,
    @SerializedName("promoTitolo") var promoTitolo: String?,
    @SerializedName("rewardTypeDescription") var rewardTypeDescription: String?,
    @SerializedName("promoAuthCardCodes") var promoAuthCardCodes: String?,
    @SerializedName("promoDescrizioneBreve") var promoDescrizioneBreve: String?,
    @SerializedName("ctaButton") var ctaButton: String?,
    @SerializedName("codeUsageTimeLimit") var codeUsageTimeLimit: Nr0TimeLimit,
    @SerializedName("adhesionTimeLimit") var adhesionTimeLimit: Nr0TimeLimit,
    @SerializedName("promoAuthTypeCode") var promoAuthTypeCode: String?,
    @SerializedName("scadenza") var scadenza: Date?,
    @SerializedName("promoAzioneTipo") var promoAzioneTipo: Nr0PromoAzione?,
    @SerializedName("promoScope") var promoScope: List<String>?,
    @SerializedName("mobileMeccanicaDescrizione") var mobileMeccanicaDescrizione: String?,
    @SerializedName("promoDescrizioneEstesa") var promoDescrizioneEstesa: String?,
    @SerializedName("posizione") var posizione: Int,
    @SerializedName("promoTemplate1") var promoTemplate1: String?,
    @SerializedName("promoAuthCustomerType") var promoAuthCustomerType: String?
)
