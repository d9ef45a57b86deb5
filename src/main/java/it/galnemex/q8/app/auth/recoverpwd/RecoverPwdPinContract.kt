/*
 * Defines the PIN step of password recovery: a view told when a PIN is valid, and a presenter that
 * asks the SDK to send a recovery code to an email over a chosen channel.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.annotation.SuppressLint
import app.auth.recoverpwd.listeners.RecoverPwdPinErrorConsumer
import app.auth.recoverpwd.listeners.RecoverPwdPinResultConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.user.CanaleComunicazione
import it.galnemex.q8.base.BaseContract

interface RecoverPwdPinContract{
    interface View : BaseContract.BaseView{
        fun pinValid(pin: String)
    }

    class Presenter : BaseContract.BasePresenter<RecoverPwdPinContract.View>(){

        @SuppressLint("CheckResult")
        fun requestCode(email: String, recoverType: CanaleComunicazione) {
            // Both consumers receive this presenter to report back, and the Disposable returned by
            // subscribe is discarded, as the CheckResult suppression allows.
            StarQ8Sdk.API().richiestaRecuperoPassword(email, recoverType)
                    .subscribe(RecoverPwdPinResultConsumer(this), RecoverPwdPinErrorConsumer(this))
        }

    }
}
