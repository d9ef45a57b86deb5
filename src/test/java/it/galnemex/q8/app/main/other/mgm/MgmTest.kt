/*
 * Tests the invite-a-friend screens of the Other tab against the backend stub and a fake address
 * book. mgm signs in, grants the contacts permission and registers Contacts under the contacts
 * authority before the screen is reached, so invitation rows can turn phone numbers into names.
 * page finds a tab's fragment among the current destination's children. rows waits for a list to
 * fill and returns each item's view in adapter order, which the tests destructure by position.
 */
package it.galnemex.q8.app.main.other.mgm

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.main.other.mgm.completed_invitations.CompletedInvitationsFragment
import it.galnemex.q8.app.main.other.mgm.pending_invitations.PendingInvitationsFragment
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend

/** Invite friends, the user's invite code, pending and completed invitations with their rewards. */
@RunWith(RobolectricTestRunner::class)
class MgmTest {

    private val mario = "mario.rossi@example.com"

    /** The phone's address book: one contact. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets a cursor with only the display-name column; a name row is added only
         * when the looked-up number is 3339876543, so any other number finds no contact.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)).apply { if (uri.lastPathSegment == "3339876543") addRow(arrayOf("Luca Bianchi")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun mgm(prepare: (Backend) -> Unit = {}) {
        TestApp.launch(signedInAs = mario) { it.state.shell.homePopup = null; prepare(it) }
        // The permission is granted on the application's shadow, so a contacts permission check
        // passes in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        assertEquals(R.id.mainFragment, TestApp.leaveSplash())
        TestApp.click(R.id.txtTabOther)
        TestApp.click(R.id.meMgm)
        assertTrue(TestApp.waitForDestination(R.id.mgmDashboardFragment))
    }

    /**
     * first() throws when no child fragment of type T is attached.
     */
    private inline fun <reified T> page(): T = TestApp.currentFragment()!!.childFragmentManager.fragments.filterIsInstance<T>().first()

    private fun rows(list: RecyclerView): List<View> {
        assertTrue(TestApp.waitUntil { list.adapter!!.itemCount > 0 })
        // findViewHolderForAdapterPosition gives null for items that are not laid out, so the 100
        // ms advance lets the list lay them out, and !! fails on any item still off screen.
        TestApp.advance(100)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aLoyaltyUserCopiesAndSharesTheInviteCodeAndSeesThePendingInvitations() {
        mgm()
        // The code exists only once the screen has asked the stub for it, so the test waits before
        // reading it.
        assertTrue(TestApp.waitUntil { TestApp.backend.state.other.mgmCodes[mario] != null })
        val code = TestApp.backend.state.other.mgmCodes[mario]!!
        assertTrue(TestApp.waitUntil { TestApp.view<TextView>(R.id.userCode).text.toString() == code })
        assertEquals(TestApp.string(R.string.mgm_enabled_desc), TestApp.view<TextView>(R.id.txtDescription).text.toString())
        TestApp.screenshot("mgm")

        TestApp.click(R.id.layoutCopyCode)
        val clipboard = TestApp.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        TestApp.click(R.id.btnShareInvitationCode)
        // Sharing starts a chooser, and the share intent itself travels in the chooser's
        // EXTRA_INTENT.
        val shared = shadowOf(TestApp.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the invite message, a space, then the invite link with the code as
        // its query value.
        assertEquals(TestApp.string(R.string.mgm_invite_message) + " https://www.fuelclub.example/invita?codice=$code", shared.getStringExtra(Intent.EXTRA_TEXT))

        val (pending, expired) = rows(page<PendingInvitationsFragment>().requireView().findViewById(R.id.rvInvitations))
        assertEquals("Luca Bianchi", pending.text(R.id.txt_contact_name))
        assertEquals(TestApp.string(R.string.mgm_pending_registration), pending.text(R.id.txt_invitation_status))
        // 3471112222 has no contact in Contacts, so its row shows the raw number.
        assertEquals("3471112222", expired.text(R.id.txt_contact_name))
        assertEquals(TestApp.string(R.string.mgm_expired_registration), expired.text(R.id.txt_invitation_status))
    }

    @Test
    fun completedInvitationsOpenTheirRewards() {
        mgm()
        TestApp.click(R.id.txtCompleted)
        val completed = page<CompletedInvitationsFragment>()
        // Adapter order decides which row is the fuel ticket and which is the points reward.
        val (ticket, points) = rows(completed.requireView().findViewById(R.id.rvInvitations))
        ticket.findViewById<View>(R.id.btn_show_reward).performClick()
        TestApp.advance(500)
        assertEquals("MGM-7K2P", TestApp.view<TextView>(R.id.txtCode).text.toString())
        // The reward description is the string formatted with the ticket's value of 30.
        assertEquals(TestApp.string(R.string.modal_reward_fuel_2, "30"), TestApp.view<TextView>(R.id.txtDescription2).text.toString())
        TestApp.screenshot("mgm_fuel_ticket")
        TestApp.click(R.id.btnClose)
        TestApp.advance(500)
        // Closing removes the reward dialog from the completed page's fragments.
        assertTrue(completed.childFragmentManager.fragments.none { it is DialogFragment })

        points.findViewById<View>(R.id.btn_show_reward).performClick()
        TestApp.advance(500)
        // The points reward shows its 500 points.
        assertEquals("500", TestApp.view<TextView>(R.id.txtLoyaltyPoints).text.toString())
    }

    @Test
    fun aUserWithoutTheLoyaltyCardGetsTheToastAndNoCode() {
        // Setting loyalty to false marks the user as having no loyalty card.
        mgm { it.state.user(mario).addProperty("loyalty", false) }
        assertTrue(TestApp.waitUntil {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txtToastErrorMessage)?.text?.toString() == TestApp.string(R.string.mgm_user_not_galnemex)
        })
        // No code was created on the stub, and the code field stays empty.
        assertFalse(TestApp.backend.state.other.mgmCodes.containsKey(mario))
        assertEquals("", TestApp.view<TextView>(R.id.userCode).text.toString())
    }
}
