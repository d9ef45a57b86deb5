/*
 * Turns a SimpleResponse callback into an RxJava Consumer; accept hands every emitted response to
 * onSuccess unchanged.
 */
package app.api.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.SimpleResponse

class SimpleResponseAckConsumer(private val onSuccess:(SimpleResponse) -> Unit):Consumer<SimpleResponse>{
    override fun accept(t: SimpleResponse) {
        onSuccess(t)
    }

}
