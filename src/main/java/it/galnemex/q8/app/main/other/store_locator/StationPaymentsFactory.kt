package it.galnemex.q8.app.main.other.store_locator

import it.galnemex.q8.utils.station_attributes.StationPayments

/**
 * Builds a new StationPayments on each call; handed to lazy by the Presenter.
 */
val StationPaymentsFactory = {
    StationPayments()
}
