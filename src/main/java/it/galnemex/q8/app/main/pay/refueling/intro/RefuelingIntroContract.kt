/*
 * On each view attach the presenter calls setUpUI, so the intro view builds its screen itself.
 */
package it.galnemex.q8.app.main.pay.refueling.intro

import it.galnemex.q8.base.BaseContract

interface RefuelingIntroContract {

    interface View : BaseContract.BaseView {
        fun setUpUI()
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        override fun onViewAttach() {
            view?.setUpUI()
        }
    }
}
