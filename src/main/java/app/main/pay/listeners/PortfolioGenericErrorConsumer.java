/*
 * RxJava error consumer that gives up on the portfolio modal after a failure: it shows a generic
 * error, hides the loader and dismisses the modal.
 */
package app.main.pay.listeners;

import io.reactivex.functions.Consumer;

import it.galnemex.q8.app.main.pay.modals.PortfolioModal;

public final class PortfolioGenericErrorConsumer
implements Consumer {
    public final PortfolioModal modal;

    @Override
    public final void accept(final Object throwable) {
        PortfolioModal portfolioModal;
        Throwable throwable2;
        portfolioModal = this.modal;
        throwable2 = (Throwable) throwable;
        // The error's type and message make no difference here, because every failure gets the
        // same generic text.
        portfolioModal.showGenericError();
        portfolioModal.showLoader(false);
        portfolioModal.dismiss();
    }

    public PortfolioGenericErrorConsumer(final PortfolioModal modal) {
        super();
        this.modal = modal;
    }
}
