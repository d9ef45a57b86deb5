/*
 * Handles a QR code verification response. A KO result pops the scanner and shows the server's
 * error message. Any other result passes the scanned code to signup.
 */
package app.auth.signup.scanner.listeners

import android.util.Log
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.VerificaQrCodeResponse
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerContract

class VerifyQrResponseConsumer(private val presenter: ScannerContract.Presenter) : Consumer<VerificaQrCodeResponse> {

    override fun accept(response: VerificaQrCodeResponse) {
        // Only the exact string KO counts as a failure, so results such as "ko" or "OK" both go to
        // signup.
        if (response.result.equals("KO")) {
            presenter.view?.pop()
            presenter.view?.showErrorToast(response.errorMsg)
        } else {
            presenter.view?.goToSignUp(response.scanQRCode)
        }
        // The raw result is logged after either branch, tagged with the presenter interface's
        // class name.
        Log.d("${ScannerContract.Presenter::class.java.name}", response.result)
    }

}
