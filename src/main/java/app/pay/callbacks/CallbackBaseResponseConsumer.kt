/*
 * RxJava Consumer forwarding each BaseResponse to onSuccess; a null response throws at !! first.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse

class CallbackBaseResponseConsumer(private val onSuccess: (BaseResponse) -> Unit) : Consumer<BaseResponse> {
    override fun accept(resp: BaseResponse?) {
        onSuccess(resp!!)
    }
}
