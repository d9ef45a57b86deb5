/*
 * Gathers card form fields as plain strings and reports whether they are complete enough through
 * isValid.
 */
package it.galnemex.q8.data.models

data class CreditCardBuilder(
    var cardNumber: String = "",
    var cardHolder: String = "",
    var cardExpiry: String = "",
    var cardCvv: String = "",
    var cardLabel: String = ""
) {
    /**
     * Spaces are stripped first, so "4111 1111 1111 1111" counts as 16 digits and needs a
     * 3-character CVV; 15 digits need 4.
     */
    val isValid
        get() = ((cardNumber.replace(" ", "").length == 16 && cardCvv.length == 3) || (cardNumber.replace(" ", "").length == 15 && cardCvv.length == 4)) && cardHolder.isNotBlank() && cardExpiry.length == 5
}
