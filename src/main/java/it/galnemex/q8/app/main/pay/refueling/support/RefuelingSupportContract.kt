/*
 * The presenter's only work is to call setUpUI on each view attach, letting the support view build
 * itself.
 */
package it.galnemex.q8.app.main.pay.refueling.support

import it.galnemex.q8.base.BaseContract

interface RefuelingSupportContract {

    interface View : BaseContract.BaseView {
        fun setUpUI()
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        override fun onViewAttach() {
            view?.setUpUI()
        }
    }
}
