/*
 * Filters a movement response down to credit-type wallet entries, as an RxJava Function for a map
 * step. The input is cast to MovementResponse, so any other type throws ClassCastException.
 * Entries keep their original order, and an empty movimenti list yields an empty list.
 */
package app.pay.wallet_recharge.statements

import io.reactivex.functions.Function
import it.obtaria.galnemex.api.enums.TipoMovimentoWallet
import it.obtaria.galnemex.api.model.user.MovementResponse
import it.obtaria.galnemex.api.model.user.Movimento

object RechargeMovementFilter: Function<Any, Any> {
    override fun apply(o: Any): Any {
        o as MovementResponse
        val output = arrayListOf<Movimento?>()
        for (movimento in o.movimenti) {
            // Only these six operation types pass; any other tipoOperazione, including null, is
            // dropped.
            if ((movimento.tipoOperazione == TipoMovimentoWallet.RICARICA) ||
                (movimento.tipoOperazione == TipoMovimentoWallet.ACCREDITO_MANUALE) ||
                (movimento.tipoOperazione == TipoMovimentoWallet.RESIDUO_CODICE_PAGAMENTO) ||
                (movimento.tipoOperazione == TipoMovimentoWallet.STORNO_CODICE_PAGAMENTO) ||
                (movimento.tipoOperazione == TipoMovimentoWallet.STORNO_TX) ||
                (movimento.tipoOperazione == TipoMovimentoWallet.CONVERTI_PUNTI)) {
                output.add(movimento)
            }
        }
        return output
    }
}
