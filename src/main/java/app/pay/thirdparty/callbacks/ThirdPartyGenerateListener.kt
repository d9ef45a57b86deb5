/*
 * Click handler that hands code generation over to the third-party methods fragment's generateCode
 * method.
 */
package app.pay.thirdparty.callbacks

import android.view.View
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsFragment

class ThirdPartyGenerateListener(val fragment: ThirdPartyMethodsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.generateCode()
    }

}
