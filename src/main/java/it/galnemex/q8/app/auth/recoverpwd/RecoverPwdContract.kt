package it.galnemex.q8.app.auth.recoverpwd

import it.galnemex.q8.base.BaseContract
import it.obtaria.galnemex.api.model.user.CanaleComunicazione

interface RecoverPwdContract {

    interface View : BaseContract.BaseView {
        fun pinRequested(email: String, recoverType: String)
    }

    /** An e-mail gets the PIN by e-mail, a phone number by SMS; the PIN screen asks the backend for it. */
    class Presenter : BaseContract.BasePresenter<View>() {
        fun requestPin(email: String?, phone: String?) {
            if (email != null) view?.pinRequested(email, CanaleComunicazione.EMAIL.name)
            else if (phone != null) view?.pinRequested(phone, CanaleComunicazione.SMS.name)
        }
    }
}
