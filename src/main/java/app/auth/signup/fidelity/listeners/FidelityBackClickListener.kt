/*
 * Back button on the fidelity card signup screen pops only the current destination from the
 * navigation back stack.
 */
package app.auth.signup.fidelity.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.auth.signup.fidelity.SignUpFidelityCardFragment

/*
* Gestisce il click sul pulsante indietro
* */
class FidelityBackClickListener(private val fragment: SignUpFidelityCardFragment): View.OnClickListener {

    override fun onClick(view: View?) {
        // With no arguments, popBackStack returns to whichever destination precedes this screen.
        NavHostFragment.findNavController(fragment)
            .popBackStack()
    }
}
