/*
 * Adapts a Kotlin lambda into an RxJava Consumer, passing each emitted BaseResponse to it
 * unchanged.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse

internal class BaseResponseConsumer(val onSuccess: (BaseResponse) -> (Unit)) : Consumer<BaseResponse> {

    override fun accept(t: BaseResponse) {
        onSuccess(t)
    }
}
