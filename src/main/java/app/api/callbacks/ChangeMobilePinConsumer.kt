/*
 * Adapts a Kotlin callback into an RxJava Consumer, so each emitted ChangeMobilePinResponse is
 * passed straight to onSuccess.
 */
package app.api.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.user.ChangeMobilePinResponse

class ChangeMobilePinConsumer(private val onSuccess : (ChangeMobilePinResponse) -> Unit):Consumer<ChangeMobilePinResponse> {
    override fun accept(t: ChangeMobilePinResponse) {
        this.onSuccess(t)
    }
}
