/*
 * Wraps a function as an RxJava Consumer, passing each BaseResponse to onSuccess unchanged.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse

class ActionBaseResponseConsumer(private val onSuccess: (BaseResponse) -> Unit) : Consumer<BaseResponse> {
    override fun accept(resp: BaseResponse) {
        onSuccess(resp)
    }

}
