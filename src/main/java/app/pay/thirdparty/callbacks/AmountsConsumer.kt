/*
 * Turns the maximum amount from a payment-code response into the list of selectable amounts for
 * the view. It shows a generic error when the response, its value or its maximum is missing, and
 * it hides the loader either way.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract

class AmountsConsumer(private val presenter: ThirdPartyMethodsContract.Presenter) : Consumer<Any> {
    override fun accept(any: Any) {
        val res: CodicePagamentoResponse? = any as CodicePagamentoResponse?
        res?.value?.importoMax?.toDouble()?.let { importo ->
            presenter.view?.let { view ->
                val thirdPartyLimitFloor = 5
                val thirdPartyMinimumThreshold = 5
                val min = (if (importo >= thirdPartyMinimumThreshold) thirdPartyMinimumThreshold else 0)
                val lst = ArrayList<Int>()
                // Steps by 5 from min up to the truncated maximum: an importoMax of 23.7 gives 5,
                // 10, 15, 20, while a maximum of 3 gives min 0 and just [0].
                for (i in min..importo.toInt() step thirdPartyLimitFloor) {
                    lst.add(i)
                }
                view.setAmounts(lst)
            }
        } ?: run {
            presenter.view?.showGenericError()
        }
        presenter.view?.showLoader(false)
    }
}
