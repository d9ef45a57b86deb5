package it.galnemex.q8.app.auth.signup.wizard.sign_up_phone;

import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData;
import it.galnemex.q8.base.BaseContract$BaseView;

/**
 * Phone sign-up step callbacks; stepCompleted receives the collected SignUpClubData.
 */
public interface SignUpPhoneContract$View extends BaseContract$BaseView {
    void enableButton(boolean enabled);

    void setUpUi();

    void stepCompleted(SignUpClubData signUpData);
}
