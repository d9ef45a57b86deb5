/*
 * Bottom sheet where the user enters or edits one Italian address, either shipping or billing, and
 * gets the result back through onSaveListener. Province names come from a raw JSON regions
 * resource parsed with Gson and flattened into a list that feeds a dropdown. On save, the chosen
 * name is mapped back to a province code. onViewCreated fills the form from a Parcelable argument
 * or a "billing" flag, and that choice sets the mode held in isBilling. validateAddressFields and
 * saveAddress read the fields straight from the inflated view, so they can only run while the view
 * exists.
 */
package it.galnemex.q8.app.main.other.account.modal

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.google.gson.Gson
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazione
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import account.modal.listeners.AddressDropdownTouchListener
import account.modal.listeners.CancelAddressClickListener
import account.modal.listeners.ConfirmAddressClickListener
import it.galnemex.q8.app.main.pay.models.Province
import it.galnemex.q8.app.main.pay.models.Regions
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class ModalAddNewAddress : RoundedBottomSheetDialogFragment() {
    /**
     * Gets the billing address, the shipping address and the flag given to saveAddress. Only the
     * address for the current mode is ever non-null, because onViewCreated loads the billing
     * argument and sets isBilling together, and the shipping argument leaves isBilling false.
     */
    var onSaveListener: ((IndirizzoFatturazione?,IndirizzoSpedizione?,Boolean) -> Unit)? = null
    /**
     * Holds the address loaded from arguments, if any. saveAddress edits it in place when present
     * and otherwise builds a new one from the form.
     */
    private var shippingAddress: IndirizzoSpedizione? = null
    private var billingAddress: IndirizzoFatturazione? = null
    /**
     * False means shipping mode. onViewCreated switches it on for a billing argument or the
     * "billing" flag.
     */
    private var isBilling : Boolean = false
    private var favoriteSelected: Boolean = false
    /**
     * Parsed once, on first access through provinces. Reading resources needs the fragment to be
     * attached to a context.
     */
    private val regions: Regions by lazy {
        val inputStream = resources.openRawResource(R.raw.it_regions)
        val regionsString = inputStream.bufferedReader().use { it.readText() }

        val gson = Gson()
        gson.fromJson(regionsString, Regions::class.java)
    }

    // All provinces of all regions, in file order
    val provinces: ArrayList<Province> by lazy {
        // Lookups by name and by code both use find, so if the file repeats a name or a code, the
        // first entry wins.
        val provinces = ArrayList<Province>()
        regions.regioni.forEach { regione ->
            regione.province.forEach { provincia ->
                provinces.add(provincia)
            }
        }
        return@lazy provinces
    }
    /**
     * Shows the name of the province whose code matches. A null or unknown code finds nothing and
     * leaves the field empty. Passing false to setText stops the dropdown filter from running.
     */
    fun selectProvinceByCode(code: String?) {
        requireView().findViewById<AutoCompleteTextView>(R.id.txtProvice).setText(provinces.find { it.code == code }?.nome, false)
    }

    /**
     * tag is stored as the favorite flag that is sent to the listener. Each field is read from the
     * view at call time, so validation should run first. Blank fields would otherwise be saved as
     * empty strings.
     */
    fun saveAddress(tag: Boolean) {
        favoriteSelected = tag
        if (isBilling) {
            if (billingAddress == null) {
                // New billing addresses are always marked default. The province code comes from
                // matching the displayed name against provinces. If the text matches no province,
                // the code becomes "".
                billingAddress = IndirizzoFatturazione(
                    "",
                    true,
                    "",
                    "",
                    requireView().findViewById<AppCompatEditText>(R.id.tieAddress).text.toString(),
                    requireView().findViewById<AppCompatEditText>(R.id.tieNum).text.toString(),
                    requireView().findViewById<AppCompatEditText>(R.id.tieProvince).text.toString(),
                    provinces.find { it.nome == requireView().findViewById<AutoCompleteTextView>(R.id.txtProvice).text.toString() }?.code ?: "",
                    "",
                    requireView().findViewById<AppCompatEditText>(R.id.tieCap).text.toString(),
                    "",
                    ""
                )
            } else {
                // Editing keeps the other fields of the loaded object. The province code goes into
                // countryCode, which is the same field onViewCreated passes to
                // selectProvinceByCode when it reloads a billing address.
                billingAddress?.isDefault = true
                billingAddress?.address =
                    requireView().findViewById<AppCompatEditText>(R.id.tieAddress).text.toString()
                billingAddress?.streetNumber =
                    requireView().findViewById<AppCompatEditText>(R.id.tieNum).text.toString()
                billingAddress?.city =
                    requireView().findViewById<AppCompatEditText>(R.id.tieProvince).text.toString()
                billingAddress?.countryCode = provinces.find {
                    it.nome == requireView()
                        .findViewById<AutoCompleteTextView>(R.id.txtProvice).text.toString()
                }?.code ?: ""
                billingAddress?.postalCode =
                    requireView().findViewById<AppCompatEditText>(R.id.tieCap).text.toString()
            }
        } else {
            // The switch is read only in shipping mode, because the favorite group is hidden for
            // billing.
            val switch = requireView().findViewById<SwitchCompat>(R.id.swFavoriteAddress).isChecked
            // The shipping address keeps the postal code in countryCode and the province code in state
            if (shippingAddress == null) {
                // The constructor gets the fixed literal "IT" and the switch state as its second
                // argument. The province code is matched by name in the same way as for billing.
                shippingAddress = IndirizzoSpedizione(
                    "",
                    switch,
                    "",
                    requireView().findViewById<AppCompatEditText>(R.id.tieAddress).text.toString(),
                    requireView().findViewById<AppCompatEditText>(R.id.tieNum).text.toString(),
                    "",
                    requireView().findViewById<AppCompatEditText>(R.id.tieProvince).text.toString(),
                    provinces.find { it.nome == requireView().findViewById<AutoCompleteTextView>(R.id.txtProvice).text.toString() }?.code ?: "",
                    "IT",
                    requireView().findViewById<AppCompatEditText>(R.id.tieCap).text.toString(),
                    ""
                )
            } else {
                // Unlike billing, the default flag follows the switch, so an edit can clear it.
                shippingAddress?.isDefault = switch
                shippingAddress?.street =
                    requireView().findViewById<AppCompatEditText>(R.id.tieAddress).text.toString()
                shippingAddress?.streetNumber =
                    requireView().findViewById<AppCompatEditText>(R.id.tieNum).text.toString()
                shippingAddress?.city =
                    requireView().findViewById<AppCompatEditText>(R.id.tieProvince).text.toString()
                shippingAddress?.state = provinces.find {
                    it.nome == requireView()
                        .findViewById<AutoCompleteTextView>(R.id.txtProvice).text.toString()
                }?.code ?: ""
                shippingAddress?.countryCode =
                    requireView().findViewById<AppCompatEditText>(R.id.tieCap).text.toString()
            }
        }
        // Both slots are passed on, and the sheet closes after every save whether or not a
        // listener is set.
        onSaveListener?.invoke(billingAddress,shippingAddress, favoriteSelected)
        dismiss()
    }

    /**
     * Fields are checked in a fixed order: street, number, CAP, province dropdown, city. The first
     * blank field shows the generic error toast and returns false, so each call shows at most one
     * toast.
     */
    fun validateAddressFields () : Boolean {
        if (requireView().findViewById<AppCompatEditText>(R.id.tieAddress).text.toString().isBlank()) {
            (activity as? MainActivity)?.showErrorToast(getString(R.string.account_address_validate_error))
            return false
        }
        if (requireView().findViewById<AppCompatEditText>(R.id.tieNum).text.toString().isBlank()) {
            (activity as? MainActivity)?.showErrorToast(getString(R.string.account_address_validate_error))
            return false
        }
        if (requireView().findViewById<AppCompatEditText>(R.id.tieCap).text.toString().isBlank()) {
            (activity as? MainActivity)?.showErrorToast(getString(R.string.account_address_validate_error))
            return false
        }
        if (requireView().findViewById<AutoCompleteTextView>(R.id.txtProvice).text.toString().isBlank()) {
            (activity as? MainActivity)?.showErrorToast(getString(R.string.account_address_validate_error))
            return false
        }
        if (requireView().findViewById<AppCompatEditText>(R.id.tieProvince).text.toString().isBlank()) {
            (activity as? MainActivity)?.showErrorToast(getString(R.string.account_address_validate_error))
            return false
        }
        // Empty CAPs were already rejected above, so this catches a short code. For example,
        // "2010" (4 characters) fails with the CAP error, while "20100" passes. Values longer than
        // 5 characters are not rejected here.
        if ((requireView().findViewById<AppCompatEditText>(R.id.tieCap).text.toString().length in 1..4)) {
            (activity as MainActivity).showErrorToast(getString(R.string.account_cap_error))
            return false
        }
        return true
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_add_address,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up the province dropdown first, then picks the mode and fills the fields from
     * arguments, and finally wires the two buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label string is parsed as HTML so any markup in it is rendered.
        view.findViewById<TextView>(R.id.txtFavoriteAddress).text = Html.fromHtml(getString(R.string.account_save_as_favorite_switch_label))
        // With focus disabled, the province field cannot be typed into. The touch listener gets
        // the field itself and handles taps on it.
        view.findViewById<AutoCompleteTextView>(R.id.txtProvice).isFocusable = false
        view.findViewById<AutoCompleteTextView>(R.id.txtProvice).isFocusableInTouchMode = false
        view.findViewById<AutoCompleteTextView>(R.id.txtProvice).setOnTouchListener(AddressDropdownTouchListener(view.findViewById<AutoCompleteTextView>(R.id.txtProvice)))
        // Items are province names in the same order as provinces, so the displayed text can be
        // matched back by name on save.
        val spinnerProvinciaAdapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_item_blue,
            provinces.map { it.nome })
        spinnerProvinciaAdapter.setDropDownViewResource(R.layout.spinner_item_blue)
        view.findViewById<AutoCompleteTextView>(R.id.txtProvice).setAdapter(spinnerProvinciaAdapter)
        // A shipping argument takes precedence over a billing one. With neither, the boolean
        // "billing" decides the mode. Without arguments, the form stays in shipping mode with
        // empty fields.
        if (arguments != null) {
            if (arguments?.getParcelable<IndirizzoSpedizione>("shipping_address") != null) {
                shippingAddress = arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")!!
                requireView().findViewById<AppCompatEditText>(R.id.tieAddress).setText(arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")?.street)
                requireView().findViewById<AppCompatEditText>(R.id.tieNum).setText(arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")?.streetNumber)
                // The CAP field is filled from countryCode, matching where saveAddress stores it
                // for shipping.
                requireView().findViewById<AppCompatEditText>(R.id.tieCap).setText(arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")?.countryCode)
                requireView().findViewById<AppCompatEditText>(R.id.tieProvince).setText(arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")?.city)
                // For shipping, the province code is read from state.
                selectProvinceByCode(arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")?.state)
                requireView().findViewById<SwitchCompat>(R.id.swFavoriteAddress).isChecked = (arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")?.isDefault == true)
            } else if (arguments?.getParcelable<IndirizzoFatturazione>("billing_address") != null) {
                billingAddress = arguments?.getParcelable<IndirizzoFatturazione>("billing_address")!!
                requireView().findViewById<TextView>(R.id.txtAddNewAddressLabel).text = getString(R.string.account_add_billing_address)
                // The favorite switch is hidden in billing mode, and saveAddress never reads it
                // there.
                requireView().findViewById<Group>(R.id.swFavorite).visibility = View.GONE
                requireView().findViewById<AppCompatEditText>(R.id.tieAddress).setText(arguments?.getParcelable<IndirizzoFatturazione>("billing_address")?.address)
                requireView().findViewById<AppCompatEditText>(R.id.tieNum).setText(arguments?.getParcelable<IndirizzoFatturazione>("billing_address")?.streetNumber)
                requireView().findViewById<AppCompatEditText>(R.id.tieCap).setText(arguments?.getParcelable<IndirizzoFatturazione>("billing_address")?.postalCode)
                requireView().findViewById<AppCompatEditText>(R.id.tieProvince).setText(arguments?.getParcelable<IndirizzoFatturazione>("billing_address")?.city)
                // For billing, the province code is read from countryCode.
                selectProvinceByCode(arguments?.getParcelable<IndirizzoFatturazione>("billing_address")?.countryCode)
                isBilling = true
            } else {
                if (arguments?.getBoolean("billing") == true) {
                    isBilling = true
                    requireView().findViewById<TextView>(R.id.txtAddNewAddressLabel).text = getString(R.string.account_add_billing_address)
                    requireView().findViewById<Group>(R.id.swFavorite).visibility = View.GONE
                }
            }
        }

        // Each listener is built with this fragment.
        requireView().findViewById<AppCompatButton>(R.id.btnSaveAddress).setOnClickListener(
            CancelAddressClickListener(this)
        )

        requireView().findViewById<AppCompatButton>(R.id.btnRemoveAddress).setOnClickListener(
            ConfirmAddressClickListener(this)
        )
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
