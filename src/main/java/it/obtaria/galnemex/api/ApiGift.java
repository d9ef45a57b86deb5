/*
 * Declares three gift calls that return RxJava Single: two POST requests for gifts with and
 * without payment, each sending data plus a price or token string, and a GET that reports payment
 * completion by an integer result id.
 */
package it.obtaria.galnemex.api;

import io.reactivex.Single;

import it.obtaria.galnemex.api.annotations.GET;
import it.obtaria.galnemex.api.annotations.POST;
import it.obtaria.galnemex.api.model.gift.GiftPaymentCompletedResponse;
import it.obtaria.galnemex.api.model.gift.GiftWithPaymentsResponse;
import it.obtaria.galnemex.api.model.gift.GiftWithoutPaymentsResponse;

public interface ApiGift {

    @GET
    Single<GiftPaymentCompletedResponse> pagamentoPremioCompletato(
            int risultato_id
    );

    @POST
    Single<GiftWithPaymentsResponse> richiediPremioConPagamento(
            String data,
            String prezzo
    );

    @POST
    Single<GiftWithoutPaymentsResponse> richiediPremioSenzaPagamento(
            String data,
            String token
    );
}
