/*
 * RxJava error consumer for the portfolio modal that shows a generic error and hides the loader
 * but leaves the modal open.
 */
package app.main.pay.listeners;

import io.reactivex.functions.Consumer;

import it.galnemex.q8.app.main.pay.modals.PortfolioModal;

public final class PortfolioLoaderErrorConsumer
implements Consumer {
    public final PortfolioModal modal;

    public PortfolioLoaderErrorConsumer(final PortfolioModal modal) {
        super();
        this.modal = modal;
    }

    @Override
    public final void accept(Object throwableObj) {
        PortfolioModal portfolioModal = this.modal;
        Throwable it = (Throwable) throwableObj;
        // The error's message is not shown, because every failure gets the same generic text.
        portfolioModal.showGenericError();
        portfolioModal.showLoader(false);
    }
}
