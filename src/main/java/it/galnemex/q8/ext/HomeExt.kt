/*
 * Converts backend and SDK models into the app's own types and answers small questions the home
 * screens ask. getPartnerInfo matches a Partner to a known PartnerInfo by code, and isVisible
 * builds on that match, so a partner with an unknown code is never visible. Promozione.toPromo
 * picks a PromoVisual or PromoStandard card from the promo model. ClientResponse.toCliente
 * flattens the signed-in customer into the analytics record, turning nullable flags into plain
 * booleans and dates into day strings. hasGps reads the location service and needs the fragment to
 * be attached, because requireContext throws otherwise.
 */
package it.galnemex.q8.ext

import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.Fragment
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.data.models.PromoStandard
import it.galnemex.q8.data.models.PromoVisual
import it.obtaria.galnemex.analytics.analytics.Cliente
import it.obtaria.galnemex.api.enums.CtaButton
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.other.Promozione
import it.obtaria.galnemex.api.model.partner.Partner
import java.text.SimpleDateFormat
import java.util.Locale

/** Whether the device's GPS provider is switched on. */
fun Fragment.hasGps(): Boolean =
    (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

/** The partner whose code this is, or null for a partner the app does not know. */
fun getPartnerInfo(partner: Partner): PartnerInfo? = PartnerInfo.values().firstOrNull { it.code == partner.codice }

/**
 * Returns the first partner in the list whose codice equals the info's code, so with duplicates
 * the earlier one wins; returns null when none matches.
 */
fun List<Partner>.getPartner(info: PartnerInfo): Partner? = firstOrNull { it.codice == info.code }

/**
 * A partner the backend marks visible ("S") and the app knows; onlyEnabled also asks that the
 * partner's promotion be running.
 */
fun Partner.isVisible(onlyEnabled: Boolean): Boolean =
    visibile == "S" && getPartnerInfo(this)?.homeBannerSupport == true && (!onlyEnabled || enabled == true)

/**
 * Null banner texts become empty strings, while partnerUrl and enabled pass through unchanged, so
 * the args always hold non-null banner texts.
 */
fun Partner.toArgs(): PartnerArgs = PartnerArgs(
    banner.titolo.orEmpty(), banner.descrizioneBreve.orEmpty(), banner.display.orEmpty(), banner.header.orEmpty(),
    banner.meccanicaPromozione.orEmpty(), partnerUrl, enabled
)

/**
 * The card that the lists show for a promotion: a visual card for the "visual" promo model, else
 * a standard one. The row opens ctaUrl itself only for a redirect promotion.
 */
fun Promozione.toPromo(): Promo {
    // The comparison ignores case, so "VISUAL" and "Visual" both give a visual card; a null
    // promoModel gives a standard card.
    val visual = promoModel.equals(Promo.HomeBlockType.Visual.value, true)
    // The CTA is the enum constant's name, for example "redirect" for CtaButton.redirect, or null
    // when the promotion has no button.
    val cta = ctaButton?.name
    // Only redirect promotions get a uri; for every other button ctaUrl still reaches the card
    // through its own later argument.
    val uri = if (ctaButton == CtaButton.redirect) ctaUrl else null
    // The two argument lists differ only in the fourth value (true for the visual card, false for
    // the standard one), so any change to one list must be made to the other as well.
    return if (visual) PromoVisual(
        code, rewardCode, null, true, promoTitolo, subtitle, null, imageDisplay, null, typeCode, null, null,
        promoRewardTipo, rewardTypeDescription, rewardTypeDescription, startAt, endAt, promoTarget, null, null,
        promoDescrizioneBreve, promoTemplate1, meccanicaDescrizione, null, used, null, null, null, null, imageHeader,
        usable, uri, imageBackground, imageLogo, scadenza, null, null, null, logoPositive, logoNegative, cta, ctaUrl,
        promoCtaTipo?.description, description, promoModel
    ) else PromoStandard(
        code, rewardCode, null, false, promoTitolo, subtitle, null, imageDisplay, null, typeCode, null, null,
        promoRewardTipo, rewardTypeDescription, rewardTypeDescription, startAt, endAt, promoTarget, null, null,
        promoDescrizioneBreve, promoTemplate1, meccanicaDescrizione, null, used, null, null, null, null, imageHeader,
        usable, uri, imageBackground, imageLogo, scadenza, null, null, null, logoPositive, logoNegative, cta, ctaUrl,
        promoCtaTipo?.description, description, promoModel
    )
}

/** The signed-in user as the analytics SDK traces it. */
fun ClientResponse.toCliente(): Cliente {
    // Birth and privacy dates are written as days, for example 7 March 1980 becomes "1980-03-07";
    // a new formatter is made on each call.
    val day = SimpleDateFormat("yyyy-MM-dd", Locale.ITALY)
    // Nullable booleans count only when exactly true, so null gives false. Without a privacy
    // block, every consent flag is false and dataPrivacy is null. statoDoiCellulare falls back to
    // "" while statoAnagrafica stays null.
    return Cliente(
        email = email, nome = nome, cognome = cognome, ragioneSociale = denominazione.orEmpty(),
        codiceFiscale = codiceFiscale, dataNascita = day.format(dataNascita), comuneNascita = comuneNascita,
        loyalty = loyalty == true, dataInizioLoyalty = dataInizioLoyalty, dataFineLoyalty = dataFineLoyalty,
        privilege = premium == true, sesso = sesso, cap = cap, provincia = provincia, citta = localita,
        indirizzo = indirizzo, numeroCivico = numCivico, tipoCarta = tipoCarta, cell = cellulare,
        confermaCell = confermaCell, statoDoiCellulare = statoDoiCellulare?.rawValue.orEmpty(), telefonoPos = telefonoPos,
        pan = pan.orEmpty(), saldoWallet = saldoWallet, saldoPunti = saldoPunti, saldoPuntiPremium = saldoPuntiPremium,
        dataInizioPremium = dataInizioPremium, dataFinePremium = dataFinePremium,
        dataPrimoAccessoMobile = dataPrimoAccessoMobile, dataPrimoLoginMobile = dataPrimoLoginMobile,
        dataUltimoAccessoMobile = dataUltimoAccessoMobile, dataUltimaAttivitaMobile = dataUltimaAttivitaMobile,
        dataSaldoWallet = dataSaldoWallet, dataSaldoPunti = dataSaldoPunti, dataSaldoPuntiPremium = dataSaldoPuntiPremium,
        flagPrivacy = privacy?.consensoObbligatorioGranted == true, flagMarketing = privacy?.consensoMarketingGranted == true,
        flagProfilazione = privacy?.consensoProfilazioneGranted == true, flagTerzi = privacy?.consensoTerzePartiGranted == true,
        flagGeofence = privacy?.consensoGeolocalizzazioneGranted == true, dataPrivacy = privacy?.dtNotarize?.let { day.format(it) },
        statoAnagrafica = statoAnagrafica?.rawValue, customerId = customerId.orEmpty()
    )
}
