package app.pay.modals.add.callbacks

import android.view.View
import it.galnemex.q8.app.main.pay.modals.add.AddCardModal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * [View.OnClickListener] sul tasto per aggiungere una carta.
 * Mostra il loader e avvia il controllo dell'etichetta e la creazione della carta
 */
class AddCardClickListener(private val modal: AddCardModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        modal.showLoader(true)
        // The loader is shown right away on the click thread; the label check and card creation
        // then run in a coroutine.
        GlobalScope.launch {
            modal.checkLabelAndCreateCard()
        }
    }
}
