package it.galnemex.q8.app.auth.access.insert_phone

import it.galnemex.q8.app.auth.signup.data_models.CardData
import it.galnemex.q8.base.BaseContract

interface InsertPhoneContract {

    interface View : BaseContract.BaseView {
        fun setUpUi()
        fun goNext(cardData: CardData)
        fun enableButton(enabled: Boolean)
    }

    /** Holds the card being activated; continue is enabled while a number is typed. */
    class Presenter : BaseContract.BasePresenter<View>() {
        lateinit var cardData: CardData

        fun inputChanged(phone: String?) {
            view?.enableButton(!phone.isNullOrBlank())
        }
    }
}
