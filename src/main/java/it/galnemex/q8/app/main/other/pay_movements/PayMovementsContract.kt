package it.galnemex.q8.app.main.other.pay_movements

import it.galnemex.q8.base.BaseContract

/** The two tabs of the payment movements load their own lists; the host screen's presenter has no calls of its own. */
interface PayMovementsContract {

    class Presenter : BaseContract.BasePresenter<BaseContract.BaseView>()
}
