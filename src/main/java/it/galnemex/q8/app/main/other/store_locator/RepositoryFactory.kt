package it.galnemex.q8.app.main.other.store_locator

import it.galnemex.q8.app.main.pay.PayRepository

/**
 * Builds a new PayRepository on each call; handed to lazy by the Presenter.
 */
val RepositoryFactory = {
    PayRepository()
}
