/*
 * Enum naming two social sign-in providers, FACEBOOK and GOOGLE.
 */
package it.obtaria.galnemex.analytics.cognito;

public enum AuthenticationSocialProvider {

    FACEBOOK,
    GOOGLE
}
