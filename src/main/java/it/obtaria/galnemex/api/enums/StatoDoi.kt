/*
 * Maps C and D to the two confirmation states for Gson and safeValueOf. Any other string,
 * including a full word such as "CONFERMATO", resolves to $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class StatoDoi(var rawValue: String) {
    @SerializedName("C") CONFERMATO("C"),
    @SerializedName("D") DA_CONFERMARE("D"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String): StatoDoi
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
