/*
 * A presenter creates one sign-up record for the phone step and asks the view to set up its UI
 * once it attaches. The view enables its button and is handed the record through stepCompleted.
 */
package it.galnemex.q8.app.auth.signup.wizard.sign_up_phone;

import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData;
import it.galnemex.q8.base.BaseContract;

public interface SignUpPhoneContract {

    interface View extends BaseContract.BaseView {
        void enableButton(boolean enabled);

        void setUpUi();

        void stepCompleted(SignUpClubData signUpData);
    }

    final class Presenter extends BaseContract.BasePresenter<SignUpPhoneContract.View> {
        /**
         * The field is final, so each presenter keeps the same record for the whole step.
         */
        public final SignUpClubData signUpData = new SignUpClubData();

        @Override // it.galnemex.q8.base.BaseContract.BasePresenter
        public void onViewAttach() {
            SignUpPhoneContract.View signUpPhoneContract$View = (SignUpPhoneContract.View) getView();
            if (signUpPhoneContract$View != null) {
                signUpPhoneContract$View.setUpUi();
            }
        }
    }
}
