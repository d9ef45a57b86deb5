/*
 * Defines the view and the presenter of the promo list screen. The presenter reads the stored user
 * once when it is built. newPromo asks the SDK for customer promos in the current order and hands
 * the result to PromoListConsumer and errors to PromoListErrorConsumer, each of which gets this
 * presenter.
 */
package it.galnemex.q8.app.main.foryou.list

import android.annotation.SuppressLint

import app.promo.list.callbacks.PromoListConsumer
import app.promo.list.callbacks.PromoListErrorConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.PromoOrder
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.base.BaseContract.BasePresenter
import it.galnemex.q8.base.BaseContract.BaseView
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.data.storage.Preferences

class PromoListContract {

    interface View : BaseView {
        fun updatePromoList(promos: List<Promo>, targeted: Boolean)
        fun showPromoTargetError(targeted: Boolean)
    }

    class Presenter : BasePresenter<View>() {
        val user: ClientResponse?
        var promos: List<Promo>? = null
        /**
         * newPromo reads this value on every call, so a change here applies to the next request.
         */
        var order = PromoOrder.NEW
        @SuppressLint("CheckResult")
        fun newPromo(silent: Boolean = false, targeted: Boolean = false) {
            // When silent is true the loader is not shown.
            if (!silent) view?.showLoader(true)
            // The subscription returned here is not kept, which is why CheckResult is suppressed.
            StarQ8Sdk.API().promoForCustomer(
                null,
                null,
                order,
            )
                .subscribe(
                    PromoListConsumer(this, targeted),
                    PromoListErrorConsumer(this)
                )
        }

        init {
            // The user is read only once, so later changes to Preferences.user do not reach this
            // presenter.
            user = Preferences.user
        }
    }
}
