/*
 * Puts focus on the search field and asks the input method to show the keyboard. Nothing happens
 * when the fragment has no view, and the keyboard step is skipped if the service is not an
 * InputMethodManager.
 */
package app.handlers.catalog

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.catalog.CatalogFragment

/**
 * Focuses the search field and shows the soft keyboard.
 */
class SearchFocusRunnable(private val fragment: CatalogFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<EditText>(R.id.etSearch)?.let { etSearch ->
            etSearch.requestFocus()
            val imm = fragment.requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(fragment.requireView().findViewById(R.id.etSearch), InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
