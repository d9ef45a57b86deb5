/*
 * Wraps a SimpleResponse callback as an RxJava Consumer; accept forwards each emitted response
 * directly to onSuccess.
 */
package app.api.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.SimpleResponse

class SimpleResponseConsumer(private val onSuccess:(SimpleResponse) -> Unit) : Consumer<SimpleResponse> {
    override fun accept(t: SimpleResponse) {
        this.onSuccess(t)
    }
}
