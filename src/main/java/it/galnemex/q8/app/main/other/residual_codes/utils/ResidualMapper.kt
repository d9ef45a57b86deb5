/*
 * Converts server residual-code items into the app's display models, one ResidualData per item.
 * The single-item transform builds the code details, copies each transaction, picks a status and
 * flattens the store fields. The list overload only applies that same transform to every element.
 */
package it.galnemex.q8.app.main.other.residual_codes.utils

import it.obtaria.galnemex.api.model.user.ResiduoItemResponse
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualCode
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData.ResidualCodeStatus
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualTransaction

class ResidualMapper {

    fun transform(items: List<ResiduoItemResponse>): ArrayList<ResidualData> = items.mapTo(ArrayList()) { transform(it) }

    fun transform(item: ResiduoItemResponse): ResidualData {
        val codeItem = ResidualCode(
            codeAmount = item.importo,
            codeNumber = item.codicePagamento,
            expiry = item.pagamento?.fineValidita
        )

        // A null transazioni list yields an empty list rather than null.
        val transactions = ArrayList<ResidualTransaction>().apply {
            item.transazioni?.forEach { add(ResidualTransaction(it.dTransazione, it.residuoCash, it.importoTotale)) }
        }

        val code = item.codicePagamento
        // Checks run in a fixed order, so the first match wins. An item flagged both scaduto and
        // prenotato becomes ExpiredCode. A non-expired, non-reserved item that is neither used nor
        // in use and has a blank code becomes NoCode. Only a non-blank code with none of the flags
        // reaches Undefined.
        val status = if (item.scaduto)
            ResidualCodeStatus.ExpiredCode
        else if (item.prenotato)
            ResidualCodeStatus.ActiveCode
        else if (item.utilizzato || item.inUso)
            ResidualCodeStatus.UsedCode
        else if (code.isNullOrBlank())
            ResidualCodeStatus.NoCode
        else ResidualCodeStatus.Undefined

        return ResidualData(
            residualCode = codeItem,
            residualTransactions = transactions,
            status = status,
            storeName = item.puntoVendita?.ragioneSociale,
            storeAddress = item.puntoVendita?.let { "${it.indirizzo} - ${it.localita} (${it.provincia})" }.orEmpty(),
            storeCode = item.puntoVendita?.codice,
        )
    }

}
