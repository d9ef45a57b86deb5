/*
 * Hosts the assistance screen, which shows a row of FAQ category chips, a question list, and
 * contact and device details. The presenter calls setUpUI on attach. setUpUI attaches the shared
 * adapter before asking the presenter to load, so the adapter is in place when setCategory and
 * setFaqs run. Chip changes, the show-more label and the exit icon are handled by listener objects
 * that are given this fragment.
 */
package it.galnemex.q8.app.assistance

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import app.ui.assistance.AssistanceBackClickListener
import app.ui.assistance.AssistanceChipListener
import app.ui.assistance.AssistanceFaqClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import android.content.Intent
import android.net.Uri
import kotlinx.android.synthetic.main.fragment_assistance.*

class AssistanceFragment : BaseFragment(), AssistanceContract.View {
    companion object {
        @JvmField
        val defaultCode = 0
    }

    override fun createPresenter(): BaseContract.BasePresenter<AssistanceContract.View> {
        return AssistanceContract.Presenter()
    }

    // Backing value for statusBarColor, which the override reads on every access. It starts at
    // LIGHT.
    var statusBarColor2 = BaseFragment.StatusBarColor.LIGHT
    override fun getLayoutId(): Int {
        return R.layout.fragment_assistance
    }

    override val statusBarColor: BaseFragment.StatusBarColor
        get() = statusBarColor2

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Created once, on first use, with an empty list. setFaqs swaps that list instead of building
    // a new adapter.
    private val listAdapter by lazy { FaqAdapter(listOf()) }
    override fun setCategory(list: List<Pair<Int, String>>) {
        // Each category becomes a checkable chip whose view id is the category id, so a checked
        // chip identifies its section by id. Only the first chip starts checked.
        list.forEachIndexed { index, category ->
            val view = Chip(context)
            view.id = category.first
            view.text = category.second
            // Loads the bold font from resources and also requests bold style.
            view.typeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.fsalbert_bold), Typeface.BOLD)
            view.isCheckable = true
            view.isChecked = index == 0
            faqChipsGroup.addView(view)
            faqChipsGroup.invalidate()
        }
    }

    override fun setFaqs(list: List<Pair<String, String>>) {
        // The whole list is replaced and no positions are tracked, so a full notifyDataSetChanged
        // is needed.
        listAdapter.list = list
        listAdapter.notifyDataSetChanged()
        rvFaq.invalidate()
        rvFaq.requestLayout()
    }

    override fun setUpUI() {
        rvFaq?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = listAdapter
        }
        // The cast is needed because the base class exposes the generic presenter type, and
        // loadFaqs exists only on this presenter.
        val presenter = presenter as AssistanceContract.Presenter
        presenter.loadFaqs()

        label_description.text = Html.fromHtml(getString(R.string.assistance_description))
        // The version name and build number are fixed values formatted into the string, not read
        // from the installed package.
        txtVersion.text = getString(R.string.assistance_app_version, "1.36.7", 547)
        txtSO.text = getString(R.string.assistance_android_version, Build.VERSION.RELEASE)
        txtModel.text = Build.MODEL
        txtBrand.text = Build.MANUFACTURER

        btnEmail.setOnDebouncedClickListener{
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:support@helpdesk.example")
            // NEW_TASK opens the mail app in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        btnCall.setOnDebouncedClickListener{
            val intent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            intent.data = Uri.parse("tel:800000000")
            startActivity(intent)
        }

        label_showMore.setOnClickListener(AssistanceFaqClickListener(this))
        imgAssistanceExit.setOnClickListener(AssistanceBackClickListener(this))
        faqChipsGroup.setOnCheckedStateChangeListener(AssistanceChipListener(this))
    }

    override fun showMore(show: Boolean) {
        if(show) {
            label_showMore.visibility = View.VISIBLE
        } else {
            label_showMore.visibility = View.GONE
        }
    }
}
