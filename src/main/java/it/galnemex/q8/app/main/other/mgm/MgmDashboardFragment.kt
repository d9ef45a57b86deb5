/*
 * Runs the invite dashboard screen: it shows the user's invite code, turns the copy and share
 * controls on or off from a partner promo, and hosts a two-page pager of pending and completed
 * invitations. onViewCreated starts the screen in its disabled state, registers a contacts
 * permission launcher, builds the pager adapter and wires the click listeners. It then sends SDK
 * requests whose results go to consumer objects holding the presenter. showUserCode and enableMgm
 * are the View entry points that update the screen. Swiping the pager and tapping the tab labels
 * both end in selectTab, which slides the highlight card.
 */
package it.galnemex.q8.app.main.other.mgm

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager

import app.handlers.mgm.MgmActivityResultCallback
import app.handlers.mgm.MgmBackClickListener
import app.handlers.mgm.MgmCodeErrorConsumer
import app.handlers.mgm.MgmCodeSuccessConsumer
import app.handlers.mgm.MgmCopyLinkClickListener
import app.handlers.mgm.MgmPartnerErrorConsumer
import app.handlers.mgm.MgmPartnerResponseConsumer
import app.handlers.mgm.MgmSectionInfoClickListener
import app.handlers.main.other.mgm.callbacks.MgmShareClickListener
import app.handlers.mgm.CompletedTabClickListener
import app.handlers.mgm.PendingTabClickListener

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.MgmCodice
import it.obtaria.galnemex.api.model.partner.Partner
import it.galnemex.q8.ext.isVisible
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.other.mgm.pending_invitations.PendingInvitationsFragment
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.fragment_mgm_dashboard.*

class MgmDashboardFragment : BaseFragment(), MgmDashboardContract.View {
    // Kept so buildShareText can add its click URL after showUserCode has run.
    private var mgmCode: MgmCodice? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    // Last contacts permission state seen by updateContactsPermission, used only to detect a
    // change between checks.
    private var contactsPermissionGranted = false
    private var pagerAdapter: MgmPagerAdapter? = null
    private val defaultTab = 1
    // Reused by every selectTab call; clone resets it from the current layout each time, so no old
    // constraints carry over.
    private val constraintSet = ConstraintSet()
    override fun getLayoutId(): Int = R.layout.fragment_mgm_dashboard
    override fun onViewCreated(
        mainView: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(mainView, savedInstanceState)
        // With a null partner the description shows the disabled text and both controls are
        // dimmed, until enableMgm is called again with a Partner.
        this.enableMgm(null)
        this.permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), MgmActivityResultCallback(this))
        // pagerAdapter is still null here, so this first call can only record the current
        // permission state without rebinding any list.
        this.updateContactsPermission()
        this.pagerAdapter = MgmPagerAdapter(this.childFragmentManager)
        imgBack?.setOnClickListener(MgmBackClickListener(this))
        // Only loyalty users ask for an invite code; the loader is shown before the request so the
        // response consumers can act on it.
        if (Preferences.user?.loyalty == true) {
            val presenter = this.presenter as MgmDashboardContract.Presenter
            presenter.view?.showLoader(true)
            StarQ8Sdk.API().richiediCodiceMgm()
                .subscribe(MgmCodeSuccessConsumer(presenter), MgmCodeErrorConsumer(presenter))
        }
        val presenter = this.presenter as MgmDashboardContract.Presenter
        // The partner promo is requested for every user, loyalty or not, and its result is what
        // can enable the share controls.
        StarQ8Sdk.API().partnerPromoForCustomer()
            .subscribe(MgmPartnerResponseConsumer(presenter), MgmPartnerErrorConsumer(presenter))
        //controllo menu selezionato
        txtPending.setOnClickListener(PendingTabClickListener(this))
        txtCompleted.setOnClickListener(CompletedTabClickListener(this))
        //click copia codice invito
        layoutCopyCode.setOnClickListener(MgmCopyLinkClickListener(this))
        //condividi link invito
        btnShareInvitationCode.setOnClickListener(MgmShareClickListener(this))
        //visualizza info sezione
        btnSectionInfo.setOnClickListener(MgmSectionInfoClickListener(this))
        //gestisce il cambio pagina tra inviti pending e completed
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Positions match MgmPagerAdapter: 0 is the pending page and 1 the completed page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        this@MgmDashboardFragment.selectTab(txtPending)
                    }
                    1 -> {
                        this@MgmDashboardFragment.selectTab(txtCompleted)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        viewPager.adapter = this.pagerAdapter
        // Keeps the off-screen page's fragment alive instead of destroying it, so the pending page
        // can still be reached while the completed one is showing.
        viewPager.offscreenPageLimit = 2
        viewPager.setScrollEnabled(true)

        if (Preferences.user?.loyalty == true) {
            val message = getString(R.string.mgm_consent_contacts_access)

            val hasContactsPermission =
                ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            // The request runs whenever the permission is missing; the rationale check only
            // decides whether the consent toast is shown first.
            if (!hasContactsPermission) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this.requireActivity(), Manifest.permission.READ_CONTACTS)) {
                    Toast.makeText(
                        this.requireContext(), message, Toast.LENGTH_LONG
                    ).show()
                    permissionLauncher?.launch(arrayOf(Manifest.permission.READ_CONTACTS), null)
                } else {
                    permissionLauncher?.launch(arrayOf(Manifest.permission.READ_CONTACTS), null)
                }
            }

        } else {
            (this.activity as? MainActivity)?.showErrorToast(this.getString(R.string.mgm_user_not_galnemex))
        }
    }
    // Joins the invite message and the code's click URL with one space; before any code is stored
    // the URL part prints as null.
    fun buildShareText(): String {
        return getString(R.string.mgm_invite_message) + ' ' + mgmCode?.clickUrl
    }
    // Moves the highlight card under the chosen tab with an animated transition, then gives that
    // tab the extra-bold white style and the other tab the bold cobalt style.
    private fun selectTab(selected: TextView) {
        TransitionManager.beginDelayedTransition(clSelection, null)
        constraintSet.clone(clSelection)
        constraintSet.clear(R.id.cardSelected, ConstraintSet.END)
        constraintSet.clear(R.id.cardSelected, ConstraintSet.START)
        constraintSet.connect(R.id.cardSelected, ConstraintSet.START, selected.id, ConstraintSet.START, 0)
        constraintSet.connect(R.id.cardSelected, ConstraintSet.END, selected.id, ConstraintSet.END, 0)
        constraintSet.applyTo(clSelection)
        context?.let {
            selected.typeface = ResourcesCompat.getFont(it, R.font.fsalbert_extrabold)
            selected.setTextColor(ContextCompat.getColor(it, R.color.white))
            // Both tabs are passed in turn; updateTabStyle skips whichever one is the selected
            // tab, so only the other tab is restyled.
            val unselected = txtPending
            this.updateTabStyle(selected, unselected, it)
            val unselected2 = txtCompleted
            this.updateTabStyle(selected, unselected2, it)
        }
    }

    private fun updateTabStyle(selected: TextView, tab: TextView, context: Context) {
        if (selected != tab) {
            tab.typeface = ResourcesCompat.getFont(context, R.font.fsalbert_bold)
            tab.setTextColor(ContextCompat.getColor(context, R.color.cobalt))
        }
    }

    // Runs on view creation and on every resume. When the permission state differs from the last
    // one seen, it reassigns the pending page's adapter to its RecyclerView so the list is bound
    // again. If any step throws, for example because page 0 or its view is not there yet, the
    // exception is swallowed and the flag keeps its old value, so the next resume tries again.
    private fun updateContactsPermission() {
        try {
            val hasContactsPermission =
                ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            if (this.contactsPermissionGranted != hasContactsPermission) {
                this.pagerAdapter?.let {
                    val fragment = it.getRegisteredFragment(0) as PendingInvitationsFragment
                    fragment.requireView().findViewById<RecyclerView>(R.id.rvInvitations).adapter = fragment.adapter
                }
                // Set only after the rebind succeeds. Example: stored false, now granted, so after
                // rebinding it becomes true and later resumes do nothing.
                this.contactsPermissionGranted = hasContactsPermission
            }
        } catch (e: Exception) {
        }
    }
    // The code is always stored, but the label only changes when codiceInvito is non-null.
    override fun showUserCode(mgmCodice: MgmCodice) {
        mgmCode = mgmCodice
        mgmCode?.codiceInvito?.let {
            userCode.text = it
        }
    }
    // isVisible(true) picks the description text and isVisible(false) decides whether copy and
    // share are enabled, so the two can differ.
    override fun enableMgm(partner: Partner?) {
        txtDescription.text =
            this.resources.getString(if (partner != null && partner.isVisible(true)) R.string.mgm_enabled_desc else R.string.mgm_disabled_desc)
        val visible = partner != null && partner.isVisible(false)
        layoutCopyCode.isEnabled = visible
        // Disabled controls are drawn at 30% opacity as well as made unclickable.
        layoutCopyCode.alpha = if (visible) 1f else 0.3f
        btnShareInvitationCode.isEnabled = visible
        btnShareInvitationCode.alpha = if (visible) 1f else 0.3f
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    // Re-checks the permission on every resume, so a change made in system settings while away is
    // picked up here.
    override fun onResume() {
        super.onResume()
        this.updateContactsPermission()
    }
    override fun createPresenter(): BaseContract.BasePresenter<*> = MgmDashboardContract.Presenter()
    companion object {
        const val DEFAULT_POSITION = 0
    }
}
