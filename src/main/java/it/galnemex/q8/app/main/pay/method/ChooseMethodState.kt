package it.galnemex.q8.app.main.pay.method

import android.text.Spannable

/**
 * Represents the UI state in the "Choose Payment Method" screen.
 */
data class ChooseMethodState(
    val title: Spannable,
    val description: String,
    val walletAmountToSpanAndAppend: Double?,
    val primaryCtaLabel: String,
    val secondaryCtaLabel: String?,
    val primaryCtaAction: ChoosePaymentAction?,
    val secondaryCtaAction: ChoosePaymentAction?,
    val isRemovable: Boolean,
    val easySpanNeeded: Boolean,
    val showAvailableMethod: Boolean = false
)
