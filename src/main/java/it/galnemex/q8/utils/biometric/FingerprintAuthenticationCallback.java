/*
 * Fingerprint callback created by displayBiometricPromptV23. It keeps the manager that created it
 * and the app-side callback that the caller passed in.
 */
package it.galnemex.q8.utils.biometric;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public class FingerprintAuthenticationCallback extends FingerprintManagerCompat.AuthenticationCallback {
    public final BiometricCallback callback;
    public final BiometricManagerV23 manager;

    public FingerprintAuthenticationCallback(BiometricManagerV23 biometricManagerV23, BiometricCallback biometricCallback) {
        this.manager = biometricManagerV23;
        this.callback = biometricCallback;
    }
}
