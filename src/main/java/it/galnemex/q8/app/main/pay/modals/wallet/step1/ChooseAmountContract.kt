package it.galnemex.q8.app.main.pay.modals.wallet.step1

import it.galnemex.q8.base.BaseContract

interface ChooseAmountContract {

    interface View : BaseContract.BaseView {
        fun setAmountList(array: ArrayList<Float>, hundredsCount: Int, hundredsIndexes: ArrayList<Int>)
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        /**
         * The recharge amounts from min to max by step, and the pages of the round hundreds (100,
         * 200, ...) that the shortcuts jump to, five at most.
         */
        fun DeterminePointsList(min: Int, max: Int, step: Int) {
            val amounts = (min..max step step.coerceAtLeast(1)).map { it.toFloat() }.toCollection(ArrayList())
            val hundreds = amounts.indices.filter { amounts[it] >= 100f && amounts[it] % 100f == 0f }.take(5).toCollection(ArrayList())
            view?.setAmountList(amounts, hundreds.size, hundreds)
        }
    }
}
