/*
 * Declares the callbacks that each sign-up step uses to hand its collected data to the wizard. The
 * club step and the social name-and-code step also pass a FiscalCodeParser, and the social phone
 * step passes club data only.
 */
package it.galnemex.q8.app.auth.signup.wizard

import it.galnemex.q8.app.auth.signup.data_models.FiscalCodeParser
import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data

/** The wizard that each sign-up step reports to when it is completed. */
interface SignUpWizardController {
    fun stepQ8Completed(q8Data: SignUpQ8Data)
    fun stepClubCompleted(clubData: SignUpClubData, codeParser: FiscalCodeParser)
    fun stepSocialNameCompleted(signUpQ8Data: SignUpQ8Data)
    fun stepSocialNameCodeCompleted(q8Data: SignUpQ8Data, codeParser: FiscalCodeParser)
    fun stepSocialPhoneCompleted(signUpClubData: SignUpClubData)
}
