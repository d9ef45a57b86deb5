/*
 * Defines the FAQ screen's view contract and its presenter. On attach the presenter asks the view
 * to set itself up. loadFaqs then reads the FAQ sections, sends their id and category pairs to the
 * view, and shows the questions of the section selected by page. getFaqs stores the chosen section
 * id and sends its question and answer pairs, cut to three with a show-more flag unless showAll is
 * set.
 */
package it.galnemex.q8.app.assistance

import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.models.Faqs

/** The FAQ sections, kept in the app (AssistanceRepositoryKt); onError gets what fails reading them. */
fun loadFaqData(onSuccess: (List<Faqs>) -> Unit, onError: (Throwable) -> Unit) =
    runCatching { AssistanceRepositoryKt.faqs }.fold(onSuccess, onError)

object AssistanceContract {
    interface View : BaseContract.BaseView {
        fun setUpUI()
        fun setCategory(list: List<Pair<Int, String>>)
        fun setFaqs(list: List<Pair<String, String>>)
        fun showMore(show: Boolean)
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        override fun onViewAttach() {
            view?.setUpUI()
        }

        /**
         * This is a section id, not a list index. It starts at 1, so the first load shows the
         * section whose id is 1, or an empty list if no section has that id.
         */
        private var page = 1
        var faqs = listOf<Faqs>()

        fun loadFaqs() {
            loadFaqData({
                faqs = it
                view?.setCategory(faqs.map { faq -> Pair(faq.id, faq.category) })
                getFaqs()
            }, {

            })
        }

        // Shows at most three questions of the selected category unless showAll is set.
        fun getFaqs(pageNumber: Int = page, showAll: Boolean = false){

            page = pageNumber
            val currentFAQS = faqs.find { it.id == pageNumber }
            val current = (currentFAQS?.questions ?: listOf())
            // Example: five questions with showAll false give the first three and showMore(true).
            // Three or fewer, or showAll true, give all of them and hide the label.
            var list = if(current.size > 3 && !showAll) current.subList(0, 3) else current

            if(current.size > 3 && !showAll) view?.showMore(true) else view?.showMore(false)
            view?.setFaqs(list)
        }
    }
}
