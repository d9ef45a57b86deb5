/*
 * Adapts the platform BiometricPrompt callback, used from Android 9, to the app's
 * BiometricCallback. Each event first calls the base method and then forwards its arguments
 * unchanged to the wrapped callback.
 */
package it.galnemex.q8.utils.biometric;

import android.hardware.biometrics.BiometricPrompt;

public class BiometricCallbackV28 extends BiometricPrompt.AuthenticationCallback {
    public BiometricCallback callback;

    public BiometricCallbackV28(BiometricCallback biometricCallback) {
        this.callback = biometricCallback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        this.callback.onAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        this.callback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        this.callback.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        // The result object is dropped, so the app callback learns only that the check passed and
        // gets nothing from the result.
        this.callback.onAuthenticationSuccessful();
    }
}
