package it.galnemex.q8.app.main.pay

/** A screen that waits for the payment app to return to MainActivity with POSTEPAY_RESULT. */
interface PostePayListener {
    fun onPostePayResponse()
}
