/*
 * Generic RxJava Consumer that hands each emitted List, empty or not, to a lambda.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer

internal class ListResultConsumer<T>(val onSuccess: (value: List<T>) -> (Unit)) : Consumer<List<T>> {

    override fun accept(t: List<T>) {
        onSuccess(t)
    }
}
