/*
 * Pairs the club step's view with a presenter that owns its SignUpClubData. The fragment writes
 * typed values into that data, and updateButtonState enables the continue button only while
 * areFieldsValid holds.
 */
package it.galnemex.q8.app.auth.signup.wizard.club_info

import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData
import it.galnemex.q8.base.BaseContract

interface ClubInfoContract {

    interface View : BaseContract.BaseView {
        fun setUpUi()
        fun enableButton(enable: Boolean)
        fun stepCompleted(clubData: SignUpClubData)
    }

    /** The club step's data: fiscal code and mobile number. */
    class Presenter : BaseContract.BasePresenter<View>() {
        val clubData = SignUpClubData()

        override fun onViewAttach() {
            view?.setUpUi()
        }

        fun updateButtonState() {
            view?.enableButton(clubData.areFieldsValid())
        }
    }
}
