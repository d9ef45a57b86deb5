/*
 * Wraps a lambda as an RxJava Consumer, so each DPayFuelingPointsResponse that a stream emits is
 * passed straight to it.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.digitalpayment.DPayFuelingPointsResponse

internal class DPayFuelingPointsConsumer(val onSuccess: (DPayFuelingPointsResponse) -> (Unit)) : Consumer<DPayFuelingPointsResponse> {

    override fun accept(t: DPayFuelingPointsResponse) {
        onSuccess(t)
    }
}
