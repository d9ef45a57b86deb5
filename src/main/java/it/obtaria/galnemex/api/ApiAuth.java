/*
 * Declares the account and sign-in calls as an interface whose methods each carry a GET or POST
 * annotation from the local annotations package. Each method returns an RxJava type: Single for
 * calls that yield one response object, and Completable for logoff, which yields no value. Methods
 * take plain strings and booleans rather than request objects. Responses are SimpleResponse,
 * ClientResponse, PrivacyWrapperResponse, PrimoAccessoResponse or PreRegistrazione, depending on
 * the call.
 */
package it.obtaria.galnemex.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.obtaria.galnemex.api.annotations.GET;
import it.obtaria.galnemex.api.annotations.POST;
import it.obtaria.galnemex.api.model.SimpleResponse;
import it.obtaria.galnemex.api.model.auth.ClientResponse;
import it.obtaria.galnemex.api.model.auth.PreRegistrazione;
import it.obtaria.galnemex.api.model.auth.PrimoAccessoResponse;
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse;

public interface ApiAuth {

    @POST
    Single<SimpleResponse> accettazionePrivacy(
            String s_email,
            boolean b_privacy,
            boolean b_marketing,
            boolean b_profiling
    );

    @POST
    Single<SimpleResponse> adesioneLoyalty(
            String s_email
    );

    @POST
    Single<SimpleResponse> confermaDoiCellulare(
            String phone,
            String code
    );

    @POST
    Single<ClientResponse> confermaDoiEmail(
            String email
    );

    @GET
    Single<PrivacyWrapperResponse> customerPrivacyFromHub();

    @POST
    Single<ClientResponse> eseguiPrimoAccesso(
            String email,
            String password1,
            String password2,
            String cf_piva
    );

    /**
     * Completable gives subscribers only completion or an error, never a response body.
     */
    @GET
    Completable logoff();

    /**
     * Takes a username and password pair, whereas logonSocial takes only the social user id; both
     * yield a ClientResponse.
     */
    @GET
    Single<ClientResponse> logon(
            String username,
            String password
    );

    @GET
    Single<ClientResponse> logonSocial(
            String social_login_user_id
    );

    /**
     * Thirteen positional parameters, nine strings then four booleans, so callers must keep the
     * exact order; swapping two strings of the same type still compiles.
     */
    @POST
    Single<SimpleResponse> registrazioneUtente(
            String surname,
            String name,
            String cf,
            String zipCode,
            String address,
            String barCode,
            String email,
            String phone,
            String password,
            boolean b_privacy,
            boolean b_marketing,
            boolean b_profiling,
            boolean b_newsletter
    );

    @POST
    Single<SimpleResponse> rejectPrivacy();

    @GET
    Single<ClientResponse> ricaricaAnagrafica();

    @POST
    Single<SimpleResponse> verificaPresenzaEmail(
            String login
    );

    @POST
    Single<SimpleResponse> verificaPresenzaSocial(
            String social_login_user_id
    );

    @POST
    Single<PrimoAccessoResponse> verificaPrimoAccesso(
            String email
    );

    @POST
    Single<PreRegistrazione> verificaRegistrazione(
            String surname,
            String name,
            String cf_piva,
            String email
    );

    @POST
    Single<PreRegistrazione> verificaRegistrazioneSocial(
            String surname,
            String name,
            String social_login_user_id
    );
}
