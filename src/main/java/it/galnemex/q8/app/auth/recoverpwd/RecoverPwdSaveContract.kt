/*
 * Contract for saving a recovered password; the presenter adds nothing to BasePresenter.
 */
package it.galnemex.q8.app.auth.recoverpwd

import it.galnemex.q8.base.BaseContract

interface RecoverPwdSaveContract {

    interface View : BaseContract.BaseView {
        fun passwordChanged()
    }

    class Presenter : BaseContract.BasePresenter<View>()
}
