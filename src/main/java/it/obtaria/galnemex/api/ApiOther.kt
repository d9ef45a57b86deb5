/*
 * Declares the account-independent and promotional remote calls: store lists, member-get-member
 * codes, OTP handling, province and municipality lookups, maintenance, registration, privacy, QR
 * verification and promotions. Each method carries the project's own GET or POST marker annotation
 * and returns an RxJava Single, which delivers exactly one value or one error to each subscriber.
 * The interface keeps no state, so calls can be made in any order, and each Single is subscribed
 * to on its own.
 */
package it.obtaria.galnemex.api

import io.reactivex.Single

import it.obtaria.galnemex.api.annotations.GET
import it.obtaria.galnemex.api.annotations.POST
import it.obtaria.galnemex.api.enums.PromoOrder
import it.obtaria.galnemex.api.model.SimpleResponse
import it.obtaria.galnemex.api.model.nr0.Nr0PopupResponse
import it.obtaria.galnemex.api.model.nr0.Nr0PromozioniResponse
import it.obtaria.galnemex.api.model.other.CmsTokenResponse
import it.obtaria.galnemex.api.model.other.MgmCodiceResponse
import it.obtaria.galnemex.api.model.other.MgmInvitiResponse
import it.obtaria.galnemex.api.model.other.MgmPromozioniResponse
import it.obtaria.galnemex.api.model.other.PosteRegisterInitResponse
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
import it.obtaria.galnemex.api.model.other.PromozioneResponse
import it.obtaria.galnemex.api.model.other.ProvinceResponse
import it.obtaria.galnemex.api.model.other.PuntoVendita
import it.obtaria.galnemex.api.model.other.VerificaQrCodeResponse
import it.obtaria.galnemex.api.model.partner.PartnerResponse

interface ApiOther {
    /**
     * Every filter is nullable and has no default, so callers must pass all five arguments, using
     * null for any filter they do not want.
     */
    @GET
    fun puntiVendita(province: String?, municipality: String?, filter: String?,
                     category: String?, area: String?): Single<List<PuntoVendita>>

    @GET
    fun puntiVenditaAbitualiCliente(): Single<List<PuntoVendita>>

    @POST
    fun richiediCodiceMgm(): Single<MgmCodiceResponse>

    @POST
    fun listaInvitiMgm(): Single<MgmInvitiResponse>

    @POST
    fun listaPromozioniMgm(): Single<MgmPromozioniResponse>

    @POST
    fun richiediOtp(): Single<SimpleResponse>

    @GET
    fun verificaOtp(): Single<SimpleResponse>

    @POST
    fun confermaOtp(otp: String): Single<SimpleResponse>

    /**
     * region is nullable; the result is a list of ProvinceResponse, whose province values can then
     * be fed to comuni and puntiVendita.
     */
    @GET
    fun province(region: String?): Single<List<ProvinceResponse>>

    @GET
    fun comuni(province: String?, filter: String?): Single<List<String>>

    @GET
    fun maintenance(): Single<SimpleResponse>

    @POST
    fun posteRegisterInit(name: String, lastName: String, taxCode: String, email: String): Single<PosteRegisterInitResponse>

    @POST
    fun iscrizioneGalneMex(): Single<SimpleResponse>

    @GET
    fun privacyFromHub(): Single<PrivacyWrapperResponse>

    @POST
    fun verificaQrCode(qrCode: String): Single<VerificaQrCodeResponse>

    @GET
    fun partnerPromoForCustomer(): Single<PartnerResponse>

    @GET
    fun nr0UserToken(): Single<CmsTokenResponse>

    @GET
    fun nr0HomePopup(lang: String): Single<Nr0PopupResponse>

    /**
     * order has no default but follows two defaulted parameters, so a caller that wants filter
     * null and forCustomer false must pass order as a named argument, for example
     * nr0PromoForCustomer(order = someOrder).
     */
    @POST
    fun nr0PromoForCustomer(filter: String? = null, forCustomer: Boolean? = false, order: PromoOrder): Single<Nr0PromozioniResponse>

    /**
     * storeId defaults to null, so activatePromo("42") sends only the promotion id.
     */
    @POST
    fun activatePromo(id: String, storeId: String? = null): Single<PromozioneResponse>
}
