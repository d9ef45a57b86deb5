/*
 * Holds one prize record whose fields are all nullable, together with two nested records for its
 * SKU entries: a single one in primoSku and a list in sku. Nothing is computed here: the only
 * behaviour is the generated data-class members and a toString override that prints every
 * property.
 */
package it.galnemex.q8.data.models

/**
 * Every constructor property is nullable, so a missing value is stored as null and each read needs
 * a null check. The generated equals, hashCode and copy use all of these properties. categorie and
 * modalitaRitiro are List<Any?>, so their element types are not fixed here and readers must check
 * or cast the elements.
 */
data class Prize(
    val _id: String?,
    val brand: String?,
    val caratteristiche: String?,
    val categorie: List<Any?>?,
    val createdAt: String?,
    val descrizione: String?,
    val descrizioneEstesa: String?,
    val doppioCodice: Boolean?,
    val externalId: String?,
    val homeEnabled: Boolean?,
    val iconaBrand: String?,
    val iconaBrandMobile: String?,
    val id: String?,
    val immagini: List<String?>?,
    val immaginiMobile: List<String?>?,
    val inEvidenza: Boolean?,
    val itemId: String?,
    val label: String?,
    val linkMappa: String?,
    val linkPartner: String?,
    val modalitaRitiro: List<Any?>?,
    val nome: String?,
    val novita: Boolean?,
    val pinVoucher: Boolean?,
    val popolarita: Int?,
    val preferito: Boolean?,
    val prenotabileOnLine: Boolean?,
    val primoSku: PrimoSku?,
    val priority: Int?,
    val privilege: Boolean?,
    val shop: String?,
    val sku: List<Sku?>?,
    val skuUguali: Boolean?,
    val tipoPagamento: String?,
    val tipoRitiro: String?,
    val titolo: String?,
    val updatedAt: String?,
    val voucher: Boolean?
) {
    /**
     * PrimoSku and Sku declare the same seven fields but are separate types. A PrimoSku never
     * equals a Sku holding the same values, and one cannot be passed where the other is expected.
     */
    data class PrimoSku(
        val codice: String?,
        val contributo: Int?,
        val contributoDenaro: Boolean?,
        val conversion: String?,
        val descrizione: String?,
        val json: String?,
        val puntiStella: Int?
    )
    /**
     * The sku property holds a list of these, and both the list and each element may be null.
     */
    data class Sku(
        val codice: String?,
        val contributo: Int?,
        val contributoDenaro: Boolean?,
        val conversion: String?,
        val descrizione: String?,
        val json: String?,
        val puntiStella: Int?
    )

    /** Override di [toString]
     * @return String Ritorna la classe palesata in formato String
     */
    override fun toString(): String {
        /**
         * Properties print in declaration order as name=value joined by ", ". A null prints as the
         * text null. Nested SKUs and lists print through their own toString, for example
         * sku=[Sku(codice=..., ...), null].
         */
        return "Prize(" +
                "_id=${_id}, " +
                "brand=${brand}, " +
                "caratteristiche=${caratteristiche}, " +
                "categorie=${categorie}, " +
                "createdAt=${createdAt}, " +
                "descrizione=${descrizione}, " +
                "descrizioneEstesa=${descrizioneEstesa}, " +
                "doppioCodice=${doppioCodice}, " +
                "externalId=${externalId}, " +
                "homeEnabled=${homeEnabled}, " +
                "iconaBrand=${iconaBrand}, " +
                "iconaBrandMobile=${iconaBrandMobile}, " +
                "id=${id}, " +
                "immagini=${immagini}, " +
                "immaginiMobile=${immaginiMobile}, " +
                "inEvidenza=${inEvidenza}, " +
                "itemId=${itemId}, " +
                "label=${label}, " +
                "linkMappa=${linkMappa}, " +
                "linkPartner=${linkPartner}, " +
                "modalitaRitiro=${modalitaRitiro}, " +
                "nome=${nome}, " +
                "novita=${novita}, " +
                "pinVoucher=${pinVoucher}, " +
                "popolarita=${popolarita}, " +
                "preferito=${preferito}, " +
                "prenotabileOnLine=${prenotabileOnLine}, " +
                "primoSku=${primoSku}, " +
                "priority=${priority}, " +
                "privilege=${privilege}, " +
                "shop=${shop}, " +
                "sku=${sku}, " +
                "skuUguali=${skuUguali}, " +
                "tipoPagamento=${tipoPagamento}, " +
                "tipoRitiro=${tipoRitiro}, " +
                "titolo=${titolo}, " +
                "updatedAt=${updatedAt}, " +
                "voucher=${voucher}" +
                ")"
    }
}
