/*
 * RxJava error consumer that closes the edit-payment modal after a failure: it shows the error's
 * message in a toast, hides the loader and dismisses the modal.
 */
package app.pay.callbacks;

import io.reactivex.functions.Consumer;

import it.galnemex.q8.app.main.pay.EditPaymentModal;

public final class EditPaymentErrorConsumer
implements Consumer
{
    public final EditPaymentModal modal;

    @Override
    public final void accept(final Object throwable) {
        EditPaymentModal modal;
        Throwable error;

        modal = this.modal;
        error = (Throwable)throwable;
        // The localized message is passed on as is, and can be null when the throwable has none.
        modal.showErrorToast(error.getLocalizedMessage());
        modal.showLoader(false);
        modal.dismiss();
    }

    public EditPaymentErrorConsumer(final EditPaymentModal editPaymentModal) {
        super();
        this.modal = editPaymentModal;
    }
}
