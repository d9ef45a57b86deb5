/*
 * Pairs the scanner screen's view operations with a presenter that reacts to being attached and to
 * the camera permission answer. When attached, the presenter asks the view to build its UI. A
 * granted permission starts the scanner, while a denial of either kind closes the screen through
 * pop. scannerSection is lateinit and must be assigned by the view before anything reads it.
 */
package it.galnemex.q8.app.auth.signup.code_scanner

import it.obtaria.galnemex.api.model.other.VerificaQrCode
import it.galnemex.q8.base.BaseContract

interface ScannerContract {

    interface View : BaseContract.BaseView {
        fun startScanner()
        fun pop()
        fun setUpUi()
        fun goToSignUp(verificaQrCode: VerificaQrCode?)
        fun onCodeFound(code: String)
        fun askCameraPermissions()
        fun showCardCodeModal()
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        enum class PermissionStatus {
            ACCEPTED,
            DENIED,
            PERMANTLY_DENIED
        }

        lateinit var scannerSection: ScannerSection

        override fun onViewAttach() {
            view?.setUpUi()
        }

        fun finish() {
            view?.pop()
        }

        fun permissionQuestionResult(permissionStatus: PermissionStatus) {
            when (permissionStatus) {
                PermissionStatus.ACCEPTED -> {
                    view?.startScanner()
                }
                PermissionStatus.DENIED -> {
                    finish()
                }
                PermissionStatus.PERMANTLY_DENIED -> {
                    finish()
                }
            }
        }
    }
}
