/*
 * Sends every edit of the search field to the presenter as trimmed text. It also shows the clear
 * icon only while the field holds any characters.
 */
package it.galnemex.q8.app.main.catalog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.fragment_catalog.*

class SearchTextWatcher(private val fragment: CatalogFragment) : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
        fragment.presenter.filterBySearch(charSequence.toString().trim())
        // The check uses the untrimmed text, so input of "  " shows the icon while the filter
        // receives "".
        fragment.imgCleanSearch.visibility =
            if (charSequence.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun afterTextChanged(p0: Editable?) {}
}
