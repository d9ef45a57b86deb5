/*
 * Adapts a Kotlin callback into an RxJava Consumer, so each emitted ChangeMobileNumberResponse is
 * passed straight to onSuccess.
 */
package app.api.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.user.ChangeMobileNumberResponse

class ChangeMobileNumberConsumer(private val onSuccess :(ChangeMobileNumberResponse) -> Unit):Consumer<ChangeMobileNumberResponse> {
    override fun accept(t: ChangeMobileNumberResponse) {
        this.onSuccess(t)
    }
}
