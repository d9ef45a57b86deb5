/*
 * Single-instance holder of constant web addresses for the privacy, social privacy and terms
 * pages.
 */
package it.galnemex.q8.data.models;

public final class UrlLibrary {

    public static final UrlLibrary INSTANCE = new UrlLibrary();

    public static final String PRIVACY = "https://www.fuelstation.example/informativa-privacy-app";

    public static final String PRIVACY_SOCIAL = "https://www.fuelstation.example/privacy-social";

    public static final String TOS = "https://www.fuelstation.example/condizioni-generali-app";

    /**
     * Being private, this constructor leaves INSTANCE as the only object.
     */
    private UrlLibrary() {
    }
}
