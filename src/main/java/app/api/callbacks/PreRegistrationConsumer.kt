/*
 * Wraps a PreRegistrazione callback as an RxJava Consumer; accept forwards each emitted value
 * unchanged to onSuccess.
 */
package app.api.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.auth.PreRegistrazione

class PreRegistrationConsumer(private val onSuccess : (PreRegistrazione) -> Unit):Consumer<PreRegistrazione> {
    override fun accept(t: PreRegistrazione) {
        this.onSuccess(t)
    }
}
