/*
 * Handles the positive answer on the fidelity card signup screen by logging the yes goal to
 * Firebase and calling the presenter with true.
 */
package app.auth.signup.fidelity.listeners

import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.fidelity.SignUpFidelityCardContract
import it.galnemex.q8.app.auth.signup.fidelity.SignUpFidelityCardFragment

/*
* Gestisce l'interazione utente con la selezione positiva
* */
class FidelityAcceptClickListener(
    private val fragment: SignUpFidelityCardFragment)
    : View.OnClickListener {

    /**
     * The cast requires the fragment's presenter to implement
     * SignUpFidelityCardContract.Presenter; any other presenter makes the click throw
     * ClassCastException.
     */
    override fun onClick(view: View?) {
        FirebaseAnalytics.getInstance(Q8Application.getInstance())
            .logEvent("GOAL_LP", bundleOf("value" to "ADESIONE STAR Q8-SI"))
        (fragment.presenter as SignUpFidelityCardContract.Presenter).onButtonClicked(true)
    }
}
