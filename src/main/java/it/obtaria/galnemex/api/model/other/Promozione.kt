/*
 * Holds a promotion in a form Gson can read and write by the serialized field names, or builds one
 * from an Nr0Promozione. The secondary constructor copies the top-level values and, mostly, the
 * nested layout values into the primary constructor by position. It then fills two values that the
 * positional copy cannot: promoRewardTipo and ctaButton. No state is shared outside the instance.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.CtaButton
import it.obtaria.galnemex.api.model.nr0.Nr0Promozione

import java.util.Date

/**
 * Each constructor parameter is a mutable property, so the generated equals, hashCode, copy and
 * toString cover all of them.
 */
data class Promozione(

        @field:SerializedName("code")
        var code: String,

        @field:SerializedName("description")
        var description: String,

        @field:SerializedName("typeCode")
        var typeCode: String?,

        @field:SerializedName("startAt")
        var startAt: Date,

        @field:SerializedName("endAt")
        var endAt: Date,

        @field:SerializedName("used")
        var used: Boolean,

        @field:SerializedName("usable")
        var usable: Boolean,

        @field:SerializedName("activatedAt")
        var activatedAt: Date?,

        @field:SerializedName("rewardCode")
        var rewardCode: String?,

        @field:SerializedName("rewardAt")
        var rewardAt: Date?,

        @field:SerializedName("ctaUrl")
        var ctaUrl: String?,

        @field:SerializedName("imageHeader")
        var imageHeader: String?,

        @field:SerializedName("imageLogo")
        var imageLogo: String?,

        @field:SerializedName("imageDisplay")
        var imageDisplay: String?,

        @field:SerializedName("logoPositive")
        var logoPositive: String?,

        @field:SerializedName("logoNegative")
        var logoNegative: String?,

        @field:SerializedName("imageBackground")
        var imageBackground: String?,

        @field:SerializedName("cardAdhesionRequired")
        var cardAdhesionRequired: Boolean,

        @field:SerializedName("promoModel")
        var promoModel: String,

        @field:SerializedName("promoTarget")
        var promoTarget: List<String>?,

        @field:SerializedName("promoAuthProductCodes")
        var promoAuthProductCodes: String?,

        @field:SerializedName("promoRewardTipo")
        var promoRewardTipo: String?,

        @field:SerializedName("rewardTypeDescription")
        var rewardTypeDescription: String?,

        @field:SerializedName("meccanicaDescrizione")
        var meccanicaDescrizione: String?,

        @field:SerializedName("promoTitolo")
        var promoTitolo: String?,

        @field:SerializedName("subtitle")
        var subtitle: String?,

        @field:SerializedName("promoTemplate1")
        var promoTemplate1: String?,

        @field:SerializedName("promoDescrizioneBreve")
        var promoDescrizioneBreve: String?,

        @field:SerializedName("codeUsageTimeLimit")
        var codeUsageTimeLimit: TimeLimit,

        @field:SerializedName("adhesionTimeLimit")
        var adhesionTimeLimit: TimeLimit,

        @field:SerializedName("promoCtaTipo")
        var promoCtaTipo: CtaTipo?,

        @field:SerializedName("scadenza")
        var scadenza: Date?,

        @field:SerializedName("posizione")
        var posizione: Int

) {
    // Declared in the body, so it stays out of equals, hashCode, copy and toString. An instance
    // made through the primary constructor keeps $UNKNOWN until something assigns it.
    var ctaButton = CtaButton.`$UNKNOWN`

    // Arguments are positional and must follow the primary constructor's order. usable is always
    // false here. promoRewardTipo starts as "". subtitle takes promoDescrizioneEstesa, and ctaUrl
    // takes azioneUrl. The comparison == true turns a null cardAdhesionRequired into false.
    // promoCtaTipo stays null when promoAzioneTipo is null.
    constructor(nr0Promozione: Nr0Promozione): this(
        nr0Promozione.code,
        nr0Promozione.description,
        nr0Promozione.typeCode,
        nr0Promozione.startAt,
        nr0Promozione.endAt,
        nr0Promozione.used,
        false,
        nr0Promozione.activatedAt,
        nr0Promozione.rewardCode,
        nr0Promozione.rewardAt,
        nr0Promozione.layout.azioneUrl,
        nr0Promozione.layout.imageHeader,
        nr0Promozione.layout.imageLogo,
        nr0Promozione.layout.imageDisplay,
        nr0Promozione.layout.imageLogoPositive,
        nr0Promozione.layout.imageLogoNegative,
        nr0Promozione.layout.imageBackground,
        nr0Promozione.layout.cardAdhesionRequired == true,
        nr0Promozione.layout.promoModel,
        nr0Promozione.layout.promoTarget,
        nr0Promozione.layout.promoAuthProductCodes,
        "",
        nr0Promozione.layout.rewardTypeDescription,
        nr0Promozione.layout.mobileMeccanicaDescrizione,
        nr0Promozione.layout.promoTitolo,
        nr0Promozione.layout.promoDescrizioneEstesa,
        nr0Promozione.layout.promoTemplate1,
        nr0Promozione.layout.promoDescrizioneBreve,
        TimeLimit(nr0Promozione.layout.codeUsageTimeLimit),
        TimeLimit(nr0Promozione.layout.adhesionTimeLimit),
        nr0Promozione.layout.promoAzioneTipo?.let { CtaTipo(it) },
        nr0Promozione.layout.scadenza,
        nr0Promozione.layout.posizione

) {
        // Only the first entry is kept, so a list ["X", "Y"] gives "X". A null or empty list
        // leaves the "" passed above.
        if( nr0Promozione.layout.promoRewardTipo?.isNotEmpty()== true)
                promoRewardTipo = nr0Promozione.layout.promoRewardTipo!![0]

        // Runs after the primary constructor, so typeCode and promoCtaTipo already hold the copied
        // values. A null or unlisted typeCode gives $UNKNOWN. For example, "MO" with promoCtaTipo
        // code "A5" gives redirect. "MO" with a null promoCtaTipo compares "" and gives showOnly.
        ctaButton = when(typeCode) {
                "A", "AQ", "Q" -> CtaButton.activateNow
                "C" -> CtaButton.insertCode
                "F" -> CtaButton.like
                "M", "MO", "O", "P" -> if ("A5" == (promoCtaTipo?.code ?: "")) {
                        // Reached only when the code is exactly "A5". The comparison is
                        // case-sensitive.
                        CtaButton.redirect
                } else {
                        // Covers any other code, a null code, and a null promoCtaTipo.
                        CtaButton.showOnly
                }
                "W","Z" -> CtaButton.retrieveCode
                else -> CtaButton.`$UNKNOWN`
        }
    }
}
