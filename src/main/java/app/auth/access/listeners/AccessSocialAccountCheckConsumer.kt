/*
 * Checks whether a social token already has an account. Only "KO" with "ACC_NOT_FOUND" opens
 * social sign-up. Any other reply, other "KO" codes included, starts the social logon, whose two
 * consumers handle the outcome.
 */
package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.auth.access.AccessContract

class AccessSocialAccountCheckConsumer(
    val presenter: AccessContract.Presenter,
    val authSocialResponse: AuthSocialResponse
) : Consumer<SimpleResponse> {
    override fun accept(acResp: SimpleResponse) {
        // The loader stays visible on the logon branch until AccessSocialLoginConsumer or
        // AccessSocialErrorConsumer hides it.
        if (acResp.result == "KO" && acResp.errorCode == "ACC_NOT_FOUND") {
            presenter.view?.showLoader(false)
            presenter.view?.goToSignUpFromSocial(authSocialResponse.token, null, null, null, true)
        } else StarQ8Sdk.API().logonSocial(authSocialResponse.token)
            .subscribe(
                AccessSocialLoginConsumer(presenter, authSocialResponse),
                AccessSocialErrorConsumer(presenter)
            )
    }
}
