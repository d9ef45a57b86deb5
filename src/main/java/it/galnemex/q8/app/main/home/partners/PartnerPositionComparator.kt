/*
 * Sorts partners by descending position, highest first; a null partner throws
 * NullPointerException.
 */
package it.galnemex.q8.app.main.home.partners

import it.obtaria.galnemex.api.model.partner.Partner

class PartnerPositionComparator : Comparator<Partner> {

    override fun compare(o1: Partner?, o2: Partner?): Int {
        return compareValues(o2!!.position, o1!!.position)
    }
}
