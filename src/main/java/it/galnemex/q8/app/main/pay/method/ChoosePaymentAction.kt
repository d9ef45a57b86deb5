package it.galnemex.q8.app.main.pay.method

/**
 * Represents the actions in the "Choose Payment Method" screen.
 */
sealed class ChoosePaymentAction {

    /**
     * Only action that carries data, namely the amount type the user picked.
     */
    class ChooseAmount(val amountType: AmountType) : ChoosePaymentAction()

    object Cancel : ChoosePaymentAction()

    object Retry : ChoosePaymentAction()

    object Confirm : ChoosePaymentAction()

    object Skip : ChoosePaymentAction()

    companion object {
        /** Recharging the wallet is the Cancel action (its label is "Ricarica Wallet"). */
        val ChooseWalletRecharge = Cancel
    }

}
