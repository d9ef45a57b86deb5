package it.galnemex.q8.app.main.other.residual_codes

import app.residual.callbacks.ErrorClearListConsumer
import app.residual.callbacks.ResidualListWithCodeConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData
import it.galnemex.q8.base.BaseContract
import it.obtaria.galnemex.StarQ8Sdk

/** The user's residual credits, one card per store. */
interface ResidualCodesContract {

    interface View : BaseContract.BaseView {
        fun updateList(list: ArrayList<ResidualData>)
        fun showCodeModal(generatedCode: ResidualData)
    }

    class Presenter : BaseContract.RxBasePresenter<View>() {

        /** Loads the residual credits; a code just generated (residualData) opens in its modal once they are in. */
        fun loadResidualCodes(refresh: Boolean, residualData: ResidualData?) {
            if (!refresh) view?.showLoader(true)
            compositeDisposable.add(
                StarQ8Sdk.API().listaResidui("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResidualListWithCodeConsumer(this, residualData), ErrorClearListConsumer(this))
            )
        }
    }
}
