/*
 * Holds private length constants for card number, CVV and expiry, with separate AMEX values: 15
 * instead of 16 digits and a CVV of 4 instead of 3.
 */
package it.galnemex.q8.data.models;

public final class CreditCardBuilderKt {

    private static final int CARD_CVV_LENGTH = 3;

    private static final int CARD_CVV_LENGTH_AMEX = 4;
    private static final int CARD_EXPIRY_LENGTH = 5;

    private static final int CARD_NUMBER_LENGTH = 16;

    private static final int CARD_NUMBER_LENGTH_AMEX = 15;
}
