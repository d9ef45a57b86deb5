/*
 * Outcome callbacks that the app implements for a fingerprint check, whichever prompt runs it.
 */
package it.galnemex.q8.utils.biometric;

public interface BiometricCallback {
    void onAuthenticationCancelled();

    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationFailed();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSuccessful();
}
