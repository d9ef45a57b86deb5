/*
 * RxJava error consumer that closes the add-card modal after a failure, first showing the error's
 * own message in a toast.
 */
package app.pay.modals.add.callbacks;

import io.reactivex.functions.Consumer;

import it.galnemex.q8.app.main.pay.modals.add.AddCardModal;

public final class AddCardErrorConsumer
implements Consumer
{
    public final AddCardModal modal;

    public AddCardErrorConsumer(final AddCardModal addCardModal)
    {
        super();
        this.modal = addCardModal;
    }

    @Override
    public final void accept(final Object throwObj)
    {
        final AddCardModal modal;
        final Throwable throwableStore;

        modal = this.modal;
        throwableStore = (Throwable)throwObj;
        // A null localized message goes to the toast unchanged, and after it the loader is hidden
        // and the modal dismissed in that order.
        modal.showErrorToast(throwableStore.getLocalizedMessage());
        modal.showLoader(false);
        modal.dismiss();
    }
}
