/*
 * Back button on the confirm-email screen sends the user back to the access screen.
 */
package app.auth.signup.confirmemail.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.confirm_email.ConfirmEmailFragment

class ConfirmEmailBackClickListener(private val fragment: ConfirmEmailFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With inclusive set to false, every destination above accessFragment is popped and
        // accessFragment itself stays on the stack.
        NavHostFragment.findNavController(fragment)
            .popBackStack(R.id.accessFragment, false)
    }
}
