/*
 * Star movements host contract, whose presenter adds nothing to its base class.
 */
package it.galnemex.q8.app.main.stars_movements;

import it.galnemex.q8.base.BaseContract;

public interface MovementsContract {

    final class Presenter
            extends BaseContract.BasePresenter<BaseContract.BaseView> {

    }
}
