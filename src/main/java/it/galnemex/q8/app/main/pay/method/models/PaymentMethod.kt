/*
 * Models the payment methods the user can choose as a sealed hierarchy, where each variant fixes
 * its movement type and PaymentMethodEnum in the base constructor and adds its own fields. Every
 * variant implements Parcelable by hand. writeToParcel writes fields in a fixed order, and the
 * companion CREATOR reads them back in that same order, so the two must always change together.
 * Booleans travel as ints, 1 for true and 0 for false. GooglePay and PostePay do not parcel a
 * last-use date; they read it from Preferences every time they are constructed, including when
 * restored.
 */
package it.galnemex.q8.app.main.pay.method.models

import android.os.Parcel
import android.os.Parcelable
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.galnemex.q8.data.storage.Preferences

sealed class PaymentMethod(
    val isEnabled: Boolean,
    val lastUseDate: String,
    val methodCode: TipologiaMovimento = TipologiaMovimento.`$UNKNOWN`,
    val methodEnum: PaymentMethodEnum
) : Parcelable {

    /**
     * Mutable and not written by any writeToParcel here, so an instance recreated from a Parcel
     * holds the initial value until it is set again.
     */
    var token = ""

    /**
     * isEnabled_ is a var, but the base isEnabled is copied from it once at construction; later
     * changes to isEnabled_ reach the Parcel but not isEnabled. The same holds for the other
     * variants with a var flag.
     */
    class Card(
        var isEnabled_: Boolean = false,
        val type: CardType = CardType.GENERIC,
        val cardNumber: String = "",
        val cardHolder: String = "",
        val expiry: String = "",
        val lastUseDate_: String = "",
        val description: String = "" ) : PaymentMethod(isEnabled_, lastUseDate_, TipologiaMovimento.BRAINTREE, PaymentMethodEnum.CARD) {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isEnabled_) 1 else 0)
            // The enum is written by name; createFromParcel turns it back with valueOf, which
            // throws if the name matches no CardType constant.
            out.writeString(type.name)
            out.writeString(cardNumber)
            out.writeString(cardHolder)
            out.writeString(expiry)
            out.writeString(lastUseDate_)
            out.writeString(description)
        }

        /**
         * Returns 0 because none of the written fields are file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Card> = object : Parcelable.Creator<Card> {
                override fun createFromParcel(parcel: Parcel): Card {
                    val enabled = parcel.readInt() != 0
                    val card : Card
                    // Arguments are read in write order: type, number, holder, expiry, last-use
                    // date, description. Each !! throws if the Parcel yields a null string.
                    card = Card(enabled, CardType.valueOf(parcel.readString()!!),
                            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                            parcel.readString()!!,parcel.readString()!!)
                    return card
                }
                override fun newArray(size: Int): Array<Card?> {
                    // Android uses this to build typed arrays; every slot starts as null.
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // The last usage date is stored per user e-mail
    class GooglePay(var isEnabled_: Boolean = false)
        : PaymentMethod(isEnabled_,
            Preferences.prefs.getString("KEY_GOOGLE_PAY_LAST_USAGE_" + Preferences.user?.email, "") ?: "",
            TipologiaMovimento.BRAINTREE, PaymentMethodEnum.GOOGLE) {

        /**
         * Only the flag is parceled; the last-use date is read from Preferences again when the
         * CREATOR calls the constructor. If Preferences.user is null, the key ends in the text
         * null, because string concatenation renders a null reference that way.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isEnabled_) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GooglePay> = object : Parcelable.Creator<GooglePay> {
                override fun createFromParcel(parcel: Parcel): GooglePay {
                    val enabled = parcel.readInt() != 0
                    val payment = GooglePay(enabled)
                    return payment
                }

                override fun newArray(size: Int): Array<GooglePay?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // The last usage date is stored per user e-mail
    class PostePay constructor(var isEnabled_: Boolean = false,
                               val autorizationData: String = "")
        : PaymentMethod(isEnabled_,
            Preferences.prefs.getString("KEY_POSTE_PAY_LAST_USAGE_" + Preferences.user?.email, "") ?: "",
            TipologiaMovimento.POSTEPAY, PaymentMethodEnum.POSTEPAY) {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isEnabled_) 1 else 0)
            // autorizationData is the only field besides the flag; the read side casts it with as
            // String, which throws on a null value.
            out.writeString(autorizationData)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PostePay> = object : Parcelable.Creator<PostePay> {
                override fun createFromParcel(parcel: Parcel): PostePay {
                    val enabled = parcel.readInt() != 0
                    val payment = PostePay(enabled,parcel.readString() as String)
                    return payment
                }

                override fun newArray(size: Int): Array<PostePay?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Unlike GooglePay and PostePay, the last-use date is passed in by the caller and parceled
     * after the authorization data.
     */
    class Satispay(var isEnabled_: Boolean = false,
                   val autorizationData: String = "",
                   val lastUseDate_ : String = "") : PaymentMethod(isEnabled_,lastUseDate_, TipologiaMovimento.SATISPAY, PaymentMethodEnum.SATISPAY) {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isEnabled_) 1 else 0)
            out.writeString(autorizationData)
            out.writeString(lastUseDate_)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Satispay> = object : Parcelable.Creator<Satispay> {
                override fun createFromParcel(parcel: Parcel): Satispay {
                    val enabled = parcel.readInt() != 0
                    // Reads the authorization data first, then the last-use date, matching
                    // writeToParcel.
                    val payment = Satispay(enabled, parcel.readString() as String, parcel.readString() as String)
                    return payment
                }

                override fun newArray(size: Int): Array<Satispay?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Same layout as Satispay: the flag, then email, then last-use date, read back in that order.
     */
    class PayPal(var isEnabled_: Boolean = false,
                 val email: String = "",
                 val lastUseDate_ : String = "") : PaymentMethod(isEnabled_,lastUseDate_, TipologiaMovimento.PAYPAL, PaymentMethodEnum.PAYPAL) {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isEnabled_) 1 else 0)
            out.writeString(email)
            out.writeString(lastUseDate_)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PayPal> = object : Parcelable.Creator<PayPal> {
                override fun createFromParcel(parcel: Parcel): PayPal {
                    val enabled = parcel.readInt() != 0
                    val payment = PayPal(enabled,parcel.readString() as String, parcel.readString() as String)
                    return payment
                }

                override fun newArray(size: Int): Array<PayPal?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Entry for adding a method rather than paying: methodCode keeps the base default $UNKNOWN and
     * the last-use date is always an empty string.
     */
    class AddNewMethod(var isEnabled_: Boolean, val isFull: Boolean,val enoughWallet : Boolean) : PaymentMethod(isEnabled_, "" , methodEnum = PaymentMethodEnum.ADD_NEW) {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Three ints in this order: enabled, isFull, enoughWallet; createFromParcel reads them
            // in the same sequence.
            out.writeInt(if (isEnabled_) 1 else 0)
            out.writeInt(if (isFull) 1 else 0)
            out.writeInt(if (enoughWallet) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddNewMethod> = object : Parcelable.Creator<AddNewMethod> {
                override fun createFromParcel(parcel: Parcel): AddNewMethod {
                    val enabled = parcel.readInt() != 0
                    val isFull = parcel.readInt() != 0
                    val enoughWallet = parcel.readInt() != 0
                    val payment = AddNewMethod(enabled,isFull,enoughWallet)

                    return payment
                }

                override fun newArray(size: Int): Array<AddNewMethod?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    /**
     * The flag here is a val, unlike the other variants. There is no last-use date, and only the
     * flag and enoughWallet are parceled.
     */
    class Wallet(val isEnabled_: Boolean,val enoughWallet : Boolean) : PaymentMethod(isEnabled_, "" ,methodCode = TipologiaMovimento.WALLET, methodEnum = PaymentMethodEnum.WALLET) {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isEnabled_) 1 else 0)
            out.writeInt(if (enoughWallet) 1 else 0)

        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Wallet> = object : Parcelable.Creator<Wallet> {
                override fun createFromParcel(parcel: Parcel): Wallet {
                    // Reads the flag before enoughWallet, the order writeToParcel uses.
                    val enabled = parcel.readInt() != 0
                    val enoughWallet = parcel.readInt() != 0
                    val payment = Wallet(enabled,enoughWallet)
                    return payment
                }

                override fun newArray(size: Int): Array<Wallet?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
