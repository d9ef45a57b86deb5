/*
 * Holds one customer record as an immutable Kotlin data class with no behaviour of its own, so
 * equality, hashing, toString and copy all come from the generated members over every constructor
 * property.
 */
package it.obtaria.galnemex.analytics.analytics

import java.util.Date

/**
 * Defaulted parameters sit between required ones (privilege follows dataFineLoyalty), so callers
 * that skip a default must pass later arguments by name. The balance fields default to 0.0 or 0
 * rather than null, yet still accept an explicit null.
 */
data class Cliente(
    val email: String,
    val nome: String,
    val cognome: String,
    val ragioneSociale: String,
    val codiceFiscale: String,
    val dataNascita: String,
    val comuneNascita: String,
    val loyalty: Boolean,
    val dataInizioLoyalty: Date? = null,
    val dataFineLoyalty: Date? = null,
    val privilege: Boolean,
    val sesso: String,
    val cap: String,
    val provincia: String,
    val citta: String,
    val indirizzo: String,
    val numeroCivico: String,
    val tipoCarta: String,
    val cell: String,
    val confermaCell: String? = null,
    val statoDoiCellulare: String,
    val telefonoPos: String? = null,
    val pan: String,
    val saldoWallet: Double? = 0.0,
    val saldoPunti: Int? = 0,
    val saldoPuntiPremium: Int? = 0,
    val dataInizioPremium: Date? = null,
    val dataFinePremium: Date? = null,
    val dataPrimoAccessoMobile: Date? = null,
    val dataPrimoLoginMobile: Date? = null,
    val dataUltimoAccessoMobile: Date? = null,
    val dataUltimaAttivitaMobile: Date? = null,
    val dataSaldoWallet: Date? = null,
    val dataSaldoPunti: Date? = null,
    val dataSaldoPuntiPremium: Date? = null,
    val flagPrivacy: Boolean,
    val flagMarketing: Boolean,
    val flagProfilazione: Boolean,
    val flagTerzi: Boolean,
    val flagGeofence: Boolean,
    val dataPrivacy: String? = null,
    val statoAnagrafica: String? = null,
    val customerId: String
)
