package it.galnemex.q8.app.main.stars_movements;

import it.galnemex.q8.base.BaseContract$BasePresenter;

/**
 * Presenter for the star movements screen, typed on Object, so no particular view contract
 * applies.
 */
public final class MovementsContract$Presenter
        extends BaseContract$BasePresenter<Object> {

}
