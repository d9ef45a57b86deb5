package it.galnemex.q8.app.main.other.store_locator

import it.galnemex.q8.utils.station_attributes.StationServices

/**
 * Builds a new StationServices on each call; handed to lazy by the Presenter.
 */
val StationServicesFactory = {
    StationServices()
}
