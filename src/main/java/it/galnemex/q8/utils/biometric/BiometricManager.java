/*
 * Entry point for fingerprint checks. A caller sets the title, subtitle, description and
 * negative-button text on the builder, calls build, and then calls authenticate with its callback.
 * From Android 9 the platform BiometricPrompt is built with those texts and started. Earlier
 * versions use the inherited bottom-sheet and FingerprintManagerCompat path. Either way, results
 * arrive through BiometricCallback.
 */
package it.galnemex.q8.utils.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

public class BiometricManager extends BiometricManagerV23 {
    /**
     * The signal passed to the platform prompt; one instance serves every authenticate call on
     * this manager.
     */
    public CancellationSignal cancellationSignal2 = new CancellationSignal();

    /**
     * Fluent builder in which each setter stores one value and returns the builder. Texts that are
     * never set stay null and are copied into the manager as null.
     */
    public static class BiometricBuilder {
        public String description;
        public Context mContext;
        public String negativeButtonText;
        public String subtitle;
        public String title;

        public BiometricBuilder(Context context) {
            this.mContext = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }

    /**
     * Copies the builder's values into the fields inherited from BiometricManagerV23, which both
     * prompt paths read.
     */
    public BiometricManager(BiometricBuilder biometricBuilder) {
        this.context = biometricBuilder.mContext;
        this.title = biometricBuilder.title;
        this.subtitle = biometricBuilder.subtitle;
        this.description = biometricBuilder.description;
        this.negativeButtonText = biometricBuilder.negativeButtonText;
    }

    /**
     * Asks for a fingerprint: the system prompt from Android 9, this app's sheet before that.
     * The negative button reports a cancellation.
     */
    public void authenticate(BiometricCallback biometricCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Both the negative button and the authentication callbacks run on the main executor,
            // so the app callback can update views directly.
            new BiometricPrompt.Builder(context)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDescription(description)
                    .setNegativeButton(negativeButtonText, context.getMainExecutor(), new BiometricCancelClickListener(this, biometricCallback))
                    .build()
                    .authenticate(cancellationSignal2, context.getMainExecutor(), new BiometricCallbackV28(biometricCallback));
        } else {
            displayBiometricPromptV23(biometricCallback);
        }
    }
}
