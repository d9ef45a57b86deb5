/*
 * Decides once, at construction, which wizard pages exist and prefills each one with sign-up data.
 * It then serves those pages to the pager by index. With a social token and nuovoUtenteSocial, the
 * pages are a name page and club info. A token without that flag gives a name-and-code page and a
 * phone page. No token gives club info alone when skipFirst is set, otherwise Q8 info followed by
 * club info.
 */
package it.galnemex.q8.app.auth.signup.wizard

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.auth.signup.wizard.club_info.ClubInfoFragment
import it.galnemex.q8.app.auth.signup.wizard.q8_info.Q8InfoFragment
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameFragment
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code.SignUpNameCodeFragment
import it.galnemex.q8.app.auth.signup.wizard.sign_up_phone.SignUpPhoneFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

/**
 * Adapter della viewPager che gestisce il contratto signUp in più step
 * fm: FragmentManager per la transazione dei fragment
 */
class SignUpWizardPageAdapter(
    fm: FragmentManager,
    email: String,
    name: String,
    surname: String,
    skipFirst: Boolean,
    socialToken: String?,
    nuovoUtenteSocial: Boolean,

    codiceFiscale : String,
    mobileNumber : String
): SmartFragmentStatePagerAdapter(fm) {

    /**
     * The list is built in the initializer, and getCount and getItem only read it, so the pages
     * never change afterwards. For example, socialToken "x" with nuovoUtenteSocial false yields
     * SignUpNameCodeFragment and SignUpPhoneFragment, and a count of 2.
     */
    val fragments = if (socialToken != null && nuovoUtenteSocial) {
        val signUpNameFragment = SignUpNameFragment()
        signUpNameFragment.arguments = bundleOf(
            "SIGN_UP_TOKEN" to socialToken,
            "SIGN_UP_EMAIL" to email
        )
        // Only this branch calls newInstace with a null name and a second argument of true.
        listOf(signUpNameFragment, ClubInfoFragment.newInstace(null, true))
    } else if (socialToken != null && !nuovoUtenteSocial) {
        val signUpCodeFragment = SignUpNameCodeFragment()
        signUpCodeFragment.arguments = bundleOf(
            "SIGN_UP_NAME" to name,
            "SIGN_UP_LASTNAME" to surname,
            "SIGN_UP_EMAIL" to email,
            "SIGN_UP_TOKEN" to socialToken

        )
        val signUpFragment = SignUpPhoneFragment()
        // The phone page receives only the name, under the same SIGN_UP_NAME key used by the code
        // page.
        signUpFragment.arguments = bundleOf("SIGN_UP_NAME" to name)
        listOf(signUpCodeFragment, signUpFragment)

    } else {
        // Without a token, nuovoUtenteSocial has no effect. skipFirst drops the Q8InfoFragment,
        // which leaves a single page.
        if (skipFirst) {
            listOf(
                ClubInfoFragment.newInstace(name)
            )
        } else {
            val signUpEmail = Q8InfoFragment()
            signUpEmail.arguments = bundleOf(
                    "SIGN_UP_EMAIL" to email,
                    "SIGN_UP_NAME" to name,
                    "SIGN_UP_SURNAME" to surname
            )
            listOf(
                signUpEmail,
                ClubInfoFragment.newInstace(name)
            )
        }
    }



    override fun getCount(): Int = fragments.size

    /**
     * Every call returns the same prebuilt instance. A position outside 0 until getCount throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
