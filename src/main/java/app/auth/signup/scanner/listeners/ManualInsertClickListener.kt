/*
 * Handles the request to type a card code by hand on the scanner screen. It turns the flash off if
 * it is lit and logs a Firebase goal chosen by the presenter's scannerSection, followed by an SDK
 * action event. Finally it opens the card-code modal or finishes the presenter, depending on the
 * same section.
 */
package app.auth.signup.scanner.listeners

import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerContract
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerFragment
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.data.storage.Preferences

class ManualInsertClickListener(private val fragment: ScannerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // setFlash is called only when the flash is currently on.
        if (fragment.flashOn)
            fragment.setFlash(false)
        // FIDELITY_CARD logs the manual barcode goal; every other section, including
        // LOYALTY_PROGRAM and LOGIN_CARD, logs the Q8 Pay manual-insert goal.
        when ((fragment.presenter as ScannerContract.Presenter).scannerSection) {
            ScannerSection.FIDELITY_CARD -> {
                FirebaseAnalytics.getInstance(Q8Application.getInstance())
                    .logEvent("GOAL_LP", bundleOf("value" to " CODICE A BARRE-MANUALMENTE"))
            }
            else -> {
                FirebaseAnalytics.getInstance(Q8Application.getInstance())
                    .logEvent("GOAL_LP", bundleOf("value" to "ATTIVA Q8 PAY-SCAN-INSERISCI-MANUALE"))
            }
        }

        // The fixed account keys are added first, so the common params added afterwards overwrite
        // them whenever the common map uses the same keys.
        val params = HashMap<String, String>()
        params.putAll(mapOf("livello1" to "account", "pagetype" to "account"))
        params.putAll(Preferences.getAdobeCommonParams())
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, label = "login:insert-manual-code", params = params)

        // LOYALTY_PROGRAM and LOGIN_CARD both show the card-code modal, which is skipped when the
        // presenter has no view; FIDELITY_CARD ends the scanner through finish.
        when ((fragment.presenter as ScannerContract.Presenter).scannerSection) {
            ScannerSection.LOYALTY_PROGRAM -> (fragment.presenter as ScannerContract.Presenter).view?.showCardCodeModal()
            ScannerSection.LOGIN_CARD -> (fragment.presenter as ScannerContract.Presenter).view?.showCardCodeModal()
            ScannerSection.FIDELITY_CARD -> (fragment.presenter as ScannerContract.Presenter).finish()
        }
    }
}
