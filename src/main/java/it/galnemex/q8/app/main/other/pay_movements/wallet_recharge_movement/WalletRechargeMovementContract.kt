/*
 * Loads the last year's account movements from the SDK and keeps only those that
 * RechargeMovementFilter passes. The result goes on the main thread to StatementsLoadedConsumer,
 * and any error to StatementsErrorConsumer. Each load disposes the previous subscription, and
 * detaching the view disposes the current one.
 */
package it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement

import app.pay.wallet_recharge.statements.RechargeMovementFilter
import app.pay.wallet_recharge.statements.StatementsErrorConsumer
import app.pay.wallet_recharge.statements.StatementsLoadedConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.galnemex.q8.base.BaseContract
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.Periodo
import it.obtaria.galnemex.api.model.user.Movimento

/** The wallet's top-ups and credits over the last year. */
interface WalletRechargeMovementContract {

    interface View : BaseContract.BaseView {
        fun updateStatements(statements: List<Movimento>)
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        private var disposable: Disposable? = null

        /** A swipe (refresh) has its own spinner; the first load shows the loader. */
        fun loadStatements(refresh: Boolean) {
            // The flag is the inverse of the refuel list's: here loadStatements(false) shows the
            // loader.
            if (!refresh) view?.showLoader(true)
            disposable?.dispose()
            disposable = StarQ8Sdk.API().movimenti(Periodo.ULTIMO_ANNO)
                .map(RechargeMovementFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatementsLoadedConsumer(this), StatementsErrorConsumer(this))
        }

        override fun onViewDetach() {
            disposable?.dispose()
        }
    }
}
