/*
 * Holds the prompt texts and state for the fingerprint path used before Android 9.
 * displayBiometricPromptV23 builds the app's bottom sheet, fills in the stored texts and shows it,
 * then starts listening for a finger through FingerprintManagerCompat. setStatusText later writes
 * into the status line of that same sheet.
 */
package it.galnemex.q8.utils.biometric;

import android.annotation.TargetApi;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.security.KeyStore;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

@TargetApi(23)
public class BiometricManagerV23 {
    /**
     * Generated once when the class loads, so it is new each time the process starts.
     */
    public static final String keyAlias = UUID.randomUUID().toString();
    public Cipher cipher;
    public Context context;
    public FingerprintManagerCompat.CryptoObject cryptoObject;
    public String description;
    public BiometricDialogV23 dialog;
    public CancellationSignal fingerprintCancellationSignal = new CancellationSignal();
    public KeyGenerator keyGenerator;
    public KeyStore keyStore;
    public String negativeButtonText;
    public String subtitle;
    public String title;

    /**
     * Static helper that takes the manager explicitly. It does nothing until
     * displayBiometricPromptV23 has created a dialog.
     */
    public static void setStatusText(BiometricManagerV23 manager, String str) {
        BiometricDialogV23 biometricDialogV23 = manager.dialog;
        if (biometricDialogV23 != null) {
            biometricDialogV23.statusView.setText(str);
        }
    }

    /** This app's fingerprint sheet, listening for a finger (Android 6 to 8). */
    public void displayBiometricPromptV23(BiometricCallback biometricCallback) {
        dialog = new BiometricDialogV23(context, biometricCallback);
        dialog.titleView.setText(title);
        dialog.subtitleView.setText(subtitle);
        dialog.descriptionView.setText(description);
        dialog.cancelButton.setText(negativeButtonText);
        dialog.show();
        // Listening starts only after the sheet is shown. The call passes no crypto object, flags
        // 0, this manager's shared cancellation signal and no handler. Outcomes go to a
        // FingerprintAuthenticationCallback bound to this manager.
        FingerprintManagerCompat.from(context).authenticate(null, 0, fingerprintCancellationSignal,
                new FingerprintAuthenticationCallback(this, biometricCallback), null);
    }
}
