/*
 * Listener for the system prompt's negative button. Any tap, whatever the button index, is
 * reported to the app callback as a cancellation.
 */
package it.galnemex.q8.utils.biometric;

import android.content.DialogInterface;

public class BiometricCancelClickListener implements DialogInterface.OnClickListener {
    public BiometricCancelClickListener(BiometricManager biometricManager, BiometricCallback biometricCallback) {
        this.callback = biometricCallback;
    }

    public final BiometricCallback callback;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.callback.onAuthenticationCancelled();
    }
}
