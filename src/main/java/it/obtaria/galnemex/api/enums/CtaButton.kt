package it.obtaria.galnemex.api.enums

/**
 * The call to action that a promotion shows, worked out from its typeCode (see Promozione).
 */
enum class CtaButton {
    activateNow,
    insertCode,
    like,
    redirect,
    showOnly,
    retrieveCode,
    `$UNKNOWN`
}
