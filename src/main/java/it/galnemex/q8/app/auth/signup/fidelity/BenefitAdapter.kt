/*
 * Shows a list of strings as HTML-styled rows, and wires the signup card screen so that the user's
 * loyalty choice is saved with the data from earlier signup steps before the account is
 * registered. The fragment builds the benefit list, attaches the click listeners and logs
 * analytics. The presenter reads and writes the shared signup data in SignUpRepository, sends the
 * registration call and tells the view to continue to phone verification or to show an error.
 */
package it.galnemex.q8.app.auth.signup.fidelity

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import it.q8.app.clubq8.R

/**
 * Passes 0 as the layout resource because getView inflates its own row layout.
 */
class BenefitAdapter(context: Context, benefits: ArrayList<String>)
    : ArrayAdapter<String>(context, 0, benefits) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row from the list is reused when one is given; the row layout is inflated
        // only when there is none.
        val listItemView = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.view_item_benefit, parent, false)

        val currentEntity = getItem(position)

        val textView: TextView = listItemView.findViewById(R.id.txtBenefit)
        // The string is parsed as HTML, so markup in the benefit texts shows as styling, not as
        // literal tags.
        textView.text = Html.fromHtml(currentEntity)

        return listItemView
    }


}
