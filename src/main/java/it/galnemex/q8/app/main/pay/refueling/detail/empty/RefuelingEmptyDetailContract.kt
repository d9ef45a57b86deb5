/*
 * Each time a view attaches, the presenter calls its setUpUi, so the view sets up its own screen.
 */
package it.galnemex.q8.app.main.pay.refueling.detail.empty

import it.galnemex.q8.base.BaseContract

interface RefuelingEmptyDetailContract {

    interface View : BaseContract.BaseView {
        fun setUpUi()
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        override fun onViewAttach() {
            view?.setUpUi()
        }
    }
}
