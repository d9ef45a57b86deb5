package it.galnemex.q8.ext

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import it.galnemex.q8.app.main.other.mgm.MgmInvitationStatusType
import it.galnemex.q8.app.main.other.mgm.MgmRewardType
import it.obtaria.galnemex.api.model.other.MgmInvito
import it.obtaria.galnemex.api.model.other.MgmPromozione

/** A fuel ticket when the promotion's tipologia is its key, else loyalty points. */
fun MgmPromozione.rewardType(): MgmRewardType =
    if (tipologia == MgmRewardType.TICKET_FUEL.key) MgmRewardType.TICKET_FUEL else MgmRewardType.LOYALTY_POINTS

/** The status whose key is the invitation's stato, or null. */
fun MgmInvito.statusType(): MgmInvitationStatusType? = MgmInvitationStatusType.values().firstOrNull { it.key == stato }

/** The contact's name for this phone number when the contacts may be read and hold it, else the number. */
fun Context.contactNameToShow(phone: String): String {
    if (phone.isEmpty() || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return phone
    val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
    return contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: phone
}
