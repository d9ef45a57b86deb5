/*
 * Defines the wallet amounts screen's view contract and the presenter that drives it. getAmounts
 * asks a lazily created PayRepository for wallet code parameters, turns the minimum, maximum and
 * step into a list of selectable amounts and pushes it to the view. On an error it shows a toast,
 * and for certain error codes it also returns to the gas station screen. The other actions call
 * the SDK API directly and pass the results to consumer objects that hold this presenter. Each
 * request shows the loader first. Cancelling an existing code reloads the amounts whatever the
 * outcome.
 */
package it.galnemex.q8.app.main.pay.wallet.amounts

import android.annotation.SuppressLint
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.base.BaseContract
import java.util.ArrayList
import wallet.amounts.listeners.WalletCancelCodeConsumer
import wallet.amounts.listeners.WalletErrorDismissConsumer
import wallet.amounts.listeners.WalletErrorToastHideLoaderConsumer
import wallet.amounts.listeners.WalletLocalizedErrorConsumer
import wallet.amounts.listeners.WalletPaymentCodeConsumer
import wallet.amounts.listeners.WalletSearchParamsConsumer

interface WalletContract {
    interface View : BaseContract.BaseView {
        fun setAmounts(amounts: ArrayList<Float>)
        fun goToColumnIntro(amount: Float)
        fun goToTime(amount: Float)
        fun showCodeModal(amount: Int, code: String, minutes: Int)
        fun goToChooseColumn(amount: Float)
        fun showRechargeWalletModal(min: Int, max: Int, step: Int, token: String)
        fun backToGasStationFragment()
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        /**
         * The repository is created on first access, so a presenter that never loads or cancels
         * codes never builds a PayRepository.
         */
        private val repository = lazy {
            PayRepository()
        }

        fun getAmounts() {
            repository.value.prepareWalletCode({
                // The loader is hidden before branching, so every server reply clears it.
                view?.showLoader(false)
                if (it.result == "OK") {
                    // Resolves to 5.0 whatever the server sends
                    val min = it.value.importoMin?.takeIf { it == 5.0 }?: 5.0
                    val max = it.value.importoMax?: 0.0
                    // A step of 0 falls back to 1
                    val amountStep = it.value.step.let { if (it == 0) 1 else it }
                    // Example: with min 5, max 23 and step 5 the range gives 5, 10, 15 and 20, and
                    // then 23 is appended. With max 0 the range is empty, so the list holds only
                    // 0.
                    val amounts = arrayListOf<Float>()

                    (min.toInt()..max.toInt() step amountStep).map {
                        it.toFloat()
                    }.toCollection(amounts)
                    // The maximum is always offered, even when it is off the step grid
                    if (amounts.lastOrNull() != max.toFloat()) amounts.add(max.toFloat())
                    view?.setAmounts(amounts)
                } else when {
                    // Only these error codes send the user back to the gas station screen after
                    // the toast.
                    it.errorCode in arrayOf("EXPIRED_CODE", "MAX_ATTEMPT_REACHED", "MAX_USAGES", "UDID_MISMATCH", "NOT_FOUND", "NOT_CONFIRMED") -> {
                        view?.showErrorToast(it.errorMsg)
                        view?.backToGasStationFragment()
                    }
                    else -> view?.showErrorToast(it.errorMsg)
                }
            }, {
                view?.showLoader(false)
                // A failure with a null or blank message falls back to the generic error.
                if (it.localizedMessage.isNullOrBlank()) view?.showGenericError()
                else view?.showErrorToast(it.localizedMessage)
            })

        }

        override fun onViewAttach() {
            view?.showLoader(true)

            StarQ8Sdk.API().recuperaCodicePagamentoAttivo()
                    .subscribe(WalletCancelCodeConsumer(this), WalletErrorDismissConsumer(this))
        }

        @SuppressLint("CheckResult")
        fun generateTenMinPaymentCode(amount: Int) {
            view?.showLoader(true)
            StarQ8Sdk.API().generaCodicePagamentoWallet(amount.toDouble(), 10)
                    .subscribe(WalletPaymentCodeConsumer(this, amount), WalletErrorToastHideLoaderConsumer(this))
        }

        @SuppressLint("CheckResult")
        fun rechargeParams() {
            view?.showLoader(true)
            StarQ8Sdk.API().parametriRicarica()
                    .subscribe(WalletSearchParamsConsumer(this), WalletLocalizedErrorConsumer(this))
        }


        fun cancelExistingWalletCode() {
            view?.showLoader(true)
            // Both callbacks reload the amounts, so the list refreshes whether or not the
            // cancellation succeeded, and getAmounts hides the loader shown here.
            repository.value.annullaCodicePagamentoWallet({
                getAmounts()
            }, {
                getAmounts()
            })
        }
    }
}
