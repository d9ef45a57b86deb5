package app.pay.callbacks

import io.reactivex.functions.Consumer

/**
 * Passes each emitted list to the lambda, whatever its element type.
 */
internal class ListResultConsumer(val onSuccess: (value: List<*>) -> (Unit)) : Consumer<List<*>> {

    override fun accept(t: List<*>) {
        onSuccess(t)
    }
}
