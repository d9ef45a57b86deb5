package it.galnemex.q8.app.main.pay.modals

/** How many digits the OTP modal asks for. */
enum class OtpModalType {
    FOUR_DIGITS,
    FIVE_DIGITS
}
