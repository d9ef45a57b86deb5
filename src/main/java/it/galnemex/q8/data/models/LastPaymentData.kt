/*
 * Records a payment's amount, method, token, unlock flag and optional card details, and carries
 * them through a Parcel. Enums travel by name, and the optional card type is preceded by a
 * presence marker.
 */
package it.galnemex.q8.data.models

import android.os.Parcel
import android.os.Parcelable
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum

data class LastPaymentData(
    val amount: Int,
    val method: TipologiaMovimento,
    val methodEnum: PaymentMethodEnum,
    val paymentToken: String = "",
    val unlock: Boolean,
    val cardType: CardType? = null,
    val cardPan: String? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(amount)
        // Enums are stored by name, so on read valueOf throws if that name is not a constant of
        // the enum.
        out.writeString(method.name)
        out.writeString(methodEnum.name)
        // The token is non-null with an empty default, which lets the creator assert non-null on
        // read.
        out.writeString(paymentToken)
        out.writeInt(if (unlock) 1 else 0)
        // A 0 or 1 marker comes first, so the reader knows whether a card type name follows in the
        // parcel.
        if (cardType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(cardType.name)
        }
        // writeString accepts null, so cardPan needs no marker and is read back as nullable.
        out.writeString(cardPan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LastPaymentData> {
            override fun createFromParcel(parcel: Parcel): LastPaymentData {
                // Kotlin evaluates named arguments in the order they are written, so these reads
                // consume the parcel in the same order writeToParcel filled it.
                return LastPaymentData(
                    amount = parcel.readInt(),
                    method = TipologiaMovimento.valueOf(parcel.readString()!!),
                    methodEnum = PaymentMethodEnum.valueOf(parcel.readString()!!),
                    paymentToken = parcel.readString()!!,
                    unlock = if (parcel.readInt() == 0) false else true,
                    cardType = if (parcel.readInt() != 0) CardType.valueOf(parcel.readString()!!) else null,
                    cardPan = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<out LastPaymentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
