/*
 * Maps order state strings to constants. Gson reads a JSON value through each constant's
 * @SerializedName, while safeValueOf matches a string against rawValue and falls back to $UNKNOWN.
 * For every listed constant, both keys hold the same text.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class OrderStatus(var rawValue: String) {
    @SerializedName("CREATED") CREATED("CREATED"),
    @SerializedName("PREAUTHORIZED") PREAUTHORIZED("PREAUTHORIZED"),
    @SerializedName("AUTHORIZE") AUTHORIZE("AUTHORIZE"),
    @SerializedName("CONFIRMING") CONFIRMING("CONFIRMING"),
    @SerializedName("PROCESSING") PROCESSING("PROCESSING"),
    @SerializedName("PROCESSED") PROCESSED("PROCESSED"),
    @SerializedName("DELIVERED") DELIVERED("DELIVERED"),
    @SerializedName("COMPLETED") COMPLETED("COMPLETED"),
    @SerializedName("Q8_PROCESSING") Q8_PROCESSING("Q8_PROCESSING"),
    @SerializedName("SAP_USERCREATING") SAP_USERCREATING("SAP_USERCREATING"),
    @SerializedName("SAP_ORDERCREATING") SAP_ORDERCREATING("SAP_ORDERCREATING"),
    @SerializedName("SAP_PROCESSING") SAP_PROCESSING("SAP_PROCESSING"),
    @SerializedName("KWEB_PREAUTHCANCEL") KWEB_PREAUTHCANCEL("KWEB_PREAUTHCANCEL"),
    @SerializedName("WAITINGAMAZON") WAITINGAMAZON("WAITINGAMAZON"),
    @SerializedName("WAITING_EXTORDER") WAITING_EXTORDER("WAITING_EXTORDER"),
    /**
     * The JSON name and rawValue here drop the underscore found in the constant name, so
     * safeValueOf("WAITING_AMILON") gives $UNKNOWN while safeValueOf("WAITINGAMILON") gives this
     * constant.
     */
    @SerializedName("WAITINGAMILON") WAITING_AMILON("WAITINGAMILON"),
    @SerializedName("CANCELED") CANCELED("CANCELED"),
    @SerializedName("CANCEL_PENDING") CANCEL_PENDING("CANCEL_PENDING"),
    @SerializedName("FAILED") FAILED("FAILED"),
    `$UNKNOWN`("\$UNKNOWN");
    fun rawValue() = rawValue
    /**
     * This is an instance method, so it is called on any constant. The scan is case-sensitive and
     * returns the first match in declaration order.
     */
    fun safeValueOf(rawValue:String): OrderStatus
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
