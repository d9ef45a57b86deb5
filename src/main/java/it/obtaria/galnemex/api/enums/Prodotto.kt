/*
 * Pairs each product with a display description. Gson keys on the numeric code in @SerializedName,
 * but safeValueOf keys on the name-like rawValue.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class Prodotto(var rawValue: String, var description: String) {
    @SerializedName("30") GASOLIO("GASOLIO", "Gasolio"),
    @SerializedName("32") SUPERNOPB("SUPERNOPB", "Benzina Senza Piombo"),
    @SerializedName("33") ALTRO("ALTRO", "Altro"),
    @SerializedName("39") GPL("GPL", "GPL"),
    @SerializedName("42") HIQDIESEL("HIQDIESEL", "Q8 Hi Perform Diesel"),
    @SerializedName("43") METANO("METANO", "Metano"),
    @SerializedName("44") ADBLUE("ADBLUE", "Adblue Q8 Oils"),
    `$UNKNOWN`("\$UNKNOWN", "Sconosciuto");

    fun description() = description
    fun rawValue() = rawValue

    /**
     * Matches rawValue only, so safeValueOf("GASOLIO") returns GASOLIO while the JSON code "30"
     * returns $UNKNOWN, whose description is "Sconosciuto".
     */
    fun safeValueOf(rawValue:String):Prodotto
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
