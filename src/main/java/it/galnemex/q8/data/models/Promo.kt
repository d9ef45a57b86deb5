package it.galnemex.q8.data.models

import java.io.Serializable
import java.util.Date

/**
 * A promotion as the screens show it (For You list and detail, Home): built from the API's
 * Promozione as a PromoStandard or PromoVisual card, which pass their values in this order.
 */
open class Promo(
    val _id: String?,
    val promoCode: String?,
    val visual: Boolean,
    val label: String?,
    val subtitle: String?,
    val imageDisplay: String?,
    val typecode: String?,
    val rewardType: String?,
    val rewardCustom: String?,
    val rewardStars: String?,
    val startAt: Date?,
    val endAt: Date?,
    val targets: List<String>?,
    val excerpt: String?,
    val excerptTemplate: String?,
    val howItWork: String?,
    val used: Boolean,
    val imageHeader: String?,
    val usable: Boolean,
    val uri: String?,
    val imageBackground: String?,
    val imageLogo: String?,
    val expiringAt: Date?,
    val logo: String?,
    val logoNegative: String?,
    val ctaBtn: String?,
    val cta1Uri: String?,
    val cta1Label: String?,
    val description: String?,
    val promoModel: String?
) : Serializable {

    /** The card the lists draw: a visual card or a standard one. */
    val homeBlockType: String get() = if (visual) HomeBlockType.Visual.value else HomeBlockType.Standard.value

    enum class Target(val value: String) { GalneMex("GALNEMEX"), Privilege("PRIVILEGE") }

    enum class HomeBlockType(val value: String) { Standard("standard"), Visual("visual") }

    enum class RewardType(val value: String) { Custom("custom"), Stars("stars") }

    /** The call to action, by the API's CtaButton names. */
    enum class PromoType(val value: String) {
        MI_INTERESSA("like"),
        ATTIVA_ORA("activateNow"),
        OTTIENI_CODICE("retrieveCode"),
        INSERISCI_CODICE("insertCode"),
        SHOW_ONLY("showOnly"),
        REDIRECT("redirect")
    }
}
