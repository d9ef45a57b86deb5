/*
 * Parcelable holder for partner card fields, written and read in one fixed order so it can be
 * passed between Android components.
 */
package it.galnemex.q8.ext

data class PartnerArgs(
    val title: String,
    val shortDesc: String,
    val cardLogo: String,
    val cardBackground: String,
    val meccanicaPromo: String,
    val partnerUrl: String?,
    val enabled: Boolean?
) : android.os.Parcelable {
    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(shortDesc)
        out.writeString(cardLogo)
        out.writeString(cardBackground)
        out.writeString(meccanicaPromo)
        out.writeString(partnerUrl)
        // presence marker first, then the value
        if (enabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enabled) 1 else 0)
        }
    }
    /**
     * Zero means the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents() = 0
    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<PartnerArgs> =
            object : android.os.Parcelable.Creator<PartnerArgs> {
                // Reads must follow writeToParcel's order exactly. The five !! reads rely on those
                // fields never being null when written, while partnerUrl may come back null.
                override fun createFromParcel(p: android.os.Parcel) = PartnerArgs(
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString(),
                    if (p.readInt() == 0) null else p.readInt() != 0
                )
                override fun newArray(size: Int) = arrayOfNulls<PartnerArgs>(size)
            }
    }
}
