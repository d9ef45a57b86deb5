/*
 * Mutable pay-flow state; clear() resets every field to its constructor default.
 */
package it.galnemex.q8.app.main.pay.models

data class PayData (
    var type: PayFlow? = null,
    var storeCode: String? = null,
    var isDPAY: Boolean = false
){
    fun clear() {
        type = null
        storeCode = null
        isDPAY = false
    }
}
