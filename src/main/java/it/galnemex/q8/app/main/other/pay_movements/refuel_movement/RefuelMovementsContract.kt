/*
 * Loads the last year's in-app payment movements from the SDK on an io thread and delivers them on
 * the main thread to consumer classes that update the view. At most one request is live per
 * presenter: each load disposes the previous one, and detaching the view disposes the current one.
 */
package it.galnemex.q8.app.main.other.pay_movements.refuel_movement

import app.main.other.pay_movements.refuel_movement.callbacks.RefuelMovementsErrorConsumer
import app.main.other.pay_movements.refuel_movement.callbacks.RefuelMovementsResponseConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.galnemex.q8.base.BaseContract
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.Periodo
import it.obtaria.galnemex.api.model.user.MovimentoQ8Pay

/** The payment codes and refuels paid in the app over the last year. */
interface RefuelMovementsContract {

    interface View : BaseContract.BaseView {
        fun updateList(list: List<MovimentoQ8Pay>)
        fun showEmptyView()
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        private var disposable: Disposable? = null

        /** The first load shows the loader; a swipe has its own spinner. */
        fun loadStatements(showLoader: Boolean) {
            if (showLoader) view?.showLoader(true)
            // Disposing first means a second refresh cancels the first, so a slower, older reply
            // cannot overwrite a newer list.
            disposable?.dispose()
            disposable = StarQ8Sdk.API().storicoMovimentiQ8Pay(Periodo.ULTIMO_ANNO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefuelMovementsResponseConsumer(this), RefuelMovementsErrorConsumer(this))
        }

        override fun onViewDetach() {
            disposable?.dispose()
        }
    }
}
