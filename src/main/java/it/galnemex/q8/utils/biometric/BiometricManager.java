package it.galnemex.q8.utils.biometric;

import android.content.Context;
import android.os.CancellationSignal;

/**
 * Takes title, subtitle, description and negative button text from BiometricBuilder.
 */
public class BiometricManager extends BiometricManagerV23 {
    /**
     * This is the platform CancellationSignal. The inherited fingerprint signal is the androidx
     * type.
     */
    public CancellationSignal cancellationSignal2 = new CancellationSignal();

    public static class BiometricBuilder {
        public String description;
        public Context mContext;
        public String negativeButtonText;
        public String subtitle;
        public String title;

        public BiometricBuilder(Context context) {
            this.mContext = context;
        }
    }

    public BiometricManager(BiometricBuilder biometricBuilder) {
        this.context = biometricBuilder.mContext;
        this.title = biometricBuilder.title;
        this.subtitle = biometricBuilder.subtitle;
        this.description = biometricBuilder.description;
        this.negativeButtonText = biometricBuilder.negativeButtonText;
    }
}
