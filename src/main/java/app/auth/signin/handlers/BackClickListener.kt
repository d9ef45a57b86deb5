/*
 * Handles the sign-in back button by hiding the soft keyboard for whichever view has focus, then
 * popping the fragment's navigation back stack.
 */
package app.auth.signin.handlers

import android.view.View

import it.galnemex.q8.app.auth.signin.SignInFragment

import androidx.navigation.fragment.NavHostFragment

class BackClickListener(private val fragment: SignInFragment):View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.hideSoftKeyboard(fragment.requireActivity().currentFocus)
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
