/*
 * Declares catalog and address calls as an annotated interface returning RxJava Single results.
 * Billing and shipping addresses follow matching shapes: add and modify take a full address object
 * and return a single-address response, delete takes an id string and returns BaseResponse, and
 * the list calls take no arguments.
 */
package it.obtaria.galnemex.api;

import io.reactivex.Single;

import it.obtaria.galnemex.api.annotations.GET;
import it.obtaria.galnemex.api.annotations.POST;
import it.obtaria.galnemex.api.enums.Periodo;
import it.obtaria.galnemex.api.model.BaseResponse;
import it.obtaria.galnemex.api.model.catalog.CatalogResponse;
import it.obtaria.galnemex.api.model.catalog.CatalogSignatureResponse;
import it.obtaria.galnemex.api.model.catalog.IndirizziFatturazioneResponse;
import it.obtaria.galnemex.api.model.catalog.IndirizziSpedizioneResponse;
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazione;
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazioneResponse;
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione;
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizioneResponse;
import it.obtaria.galnemex.api.model.catalog.StoricoOrdiniResponse;

public interface ApiCatalog {

    @POST
    Single<IndirizzoFatturazioneResponse> aggiungiIndirizzoFatturazione(
            IndirizzoFatturazione indirizzoFatturazione
    );

    @POST
    Single<IndirizzoSpedizioneResponse> aggiungiIndirizzoSpedizione(
            IndirizzoSpedizione indirizzoSpedizione
    );

    @GET
    Single<CatalogResponse> catalogoPremi();

    @GET
    Single<CatalogSignatureResponse> checksumCatalogo();

    /**
     * Deletion is marked GET rather than POST, unlike add and modify, and takes the id as a plain
     * string.
     */
    @GET
    Single<BaseResponse> eliminaIndirizziFatturazione(
            String indirizzo_id
    );

    @GET
    Single<BaseResponse> eliminaIndirizziSpedizione(
            String indirizzo_id
    );

    @GET
    Single<IndirizziFatturazioneResponse> indirizziFatturazione();

    @GET
    Single<IndirizziSpedizioneResponse> indirizziSpedizione();

    @POST
    Single<IndirizzoFatturazioneResponse> modificaIndirizzoFatturazione(
            IndirizzoFatturazione indirizzoFatturazione
    );

    @POST
    Single<IndirizzoSpedizioneResponse> modificaIndirizzoSpedizione(
            IndirizzoSpedizione indirizzoSpedizione
    );

    /**
     * The only call here filtered by an argument, a Periodo enum value.
     */
    @GET
    Single<StoricoOrdiniResponse> storicoOrdini(
            Periodo periodo
    );
}
