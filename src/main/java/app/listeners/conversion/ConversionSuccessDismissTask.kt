/*
 * Runnable that dismisses the given conversion success modal and silently discards any exception
 * the dismiss call throws.
 */
package app.listeners.conversion

import it.galnemex.q8.app.main.other.galneMex.ConversionSuccessModal

class ConversionSuccessDismissTask(val conversionSuccessModal: ConversionSuccessModal) : Runnable {
    override fun run() { try { conversionSuccessModal.dismiss() }catch (e: Exception){} }
}
