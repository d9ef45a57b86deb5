/*
 * Reports a failure from the add-payment modal through the activity that hosts it, and leaves the
 * modal open with its loader untouched.
 */
package app.pay.modals.add.callbacks;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

import it.galnemex.q8.app.MainActivity;
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal;

public final class AddPaymentErrorConsumer
implements Consumer
{
    public final AddPaymentModal fragment;

    public AddPaymentErrorConsumer(final AddPaymentModal addPaymentModal)
    {
        super();
        this.fragment = addPaymentModal;
    }

    @Override
    public final void accept(Object throwObj)
    {
        AddPaymentModal modal = this.fragment;
        Throwable it = (Throwable)throwObj;

        // Show the error's own message when there is one, otherwise a generic error.
        String message = it.getLocalizedMessage();
        if (message != null)
        {
            // getActivity returns null once the fragment is detached, and instanceof is false for
            // null, so in that case no toast appears.
            FragmentActivity activity = modal.getActivity();
            MainActivity mainActivity = null;

            // If the host activity is not a MainActivity, mainActivity stays null and the error is
            // dropped without any message.
            if (activity instanceof MainActivity)
            {
                mainActivity = (MainActivity)activity;
            }
            if (mainActivity != null)
            {
                mainActivity.showErrorToast(it.getLocalizedMessage());
                return;
            }

        } else {
            // This branch needs the same host check as the message branch, because only
            // MainActivity offers showGenericError here.
            FragmentActivity activity = modal.getActivity();
            MainActivity mainActivity = null;

            if (activity instanceof MainActivity)
            {
                mainActivity = (MainActivity)activity;
            }
            if (mainActivity != null)
            {
                mainActivity.showGenericError();
            }
        }
    }
}
