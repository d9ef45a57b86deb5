/*
 * Helps the home screen's partner cards: it orders partners with PartnerPositionComparator and
 * opens a partner by calling a PartnerClickListener's onClick directly, passing this manager
 * along. It also counts the days left until a date.
 */
package it.galnemex.q8.app.main.home.partners

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.main.home.listeners.partners.PartnerClickListener
import it.galnemex.q8.app.main.home.HomeFragment
import it.galnemex.q8.ext.PartnerInfo
import it.obtaria.galnemex.api.model.partner.Partner
import java.util.Date

class PartnersManager(
    val view: View?,
    val context: Context?,
    val homeFragment: HomeFragment
) {
    //region Methods

    /** The partners in the order their cards are inserted (each new card goes on top). */
    fun sortPartners(partners: List<Partner>): List<Partner> = partners.sortedWith(PartnerPositionComparator())

    fun openPartner(partnerInfo: PartnerInfo, partner: Partner, rootView: FrameLayout) =
        PartnerClickListener(partnerInfo, this, partner, rootView).onClick(rootView)

    /**
     * A null date gives 0.
     */
    fun daysUntil(date: Date?): Long {
        if (date != null) {
            val delta: Long = date.time - Date().time
            // Whole days are cut toward zero, then 1 is added. Date 36 hours ahead: 1 + 1 = 2.
            // Date 12 hours ahead: 0 + 1 = 1. Date 12 hours past: also 1. Date 36 hours past: -1 +
            // 1 = 0.
            return (delta / (1000 * 60 * 60 * 24) + 1)
        }
        return 0
    }

    //endregion
}
