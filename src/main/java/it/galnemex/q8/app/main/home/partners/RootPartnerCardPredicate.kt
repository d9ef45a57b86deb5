/*
 * Matches any view whose own tree, the view itself included, contains a FrameLayout with id
 * rootPartnerCard.
 */
package it.galnemex.q8.app.main.home.partners

import android.view.View
import android.widget.FrameLayout
import it.q8.app.clubq8.R

object RootPartnerCardPredicate : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view.findViewById<FrameLayout>(R.id.rootPartnerCard) != null
    }

}
