/*
 * Describes one invitation: its code, status, the invitee's phone number, the expired and accepted
 * flags, the insertion and join dates, and a bonus type for each side.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import java.util.Date

data class MgmInvito(@SerializedName("id") var id: Int,
                     @SerializedName("codiceInvito") var codiceInvito: String,
                     @SerializedName("stato") var stato: String,
                     @SerializedName("cellulareInvitato") var cellulareInvitato: String,
                     @SerializedName("scaduto") var scaduto: Boolean,
                     @SerializedName("accettato") var accettato: Boolean,
                     @SerializedName("dtIns") var dtIns: Date,
                     @SerializedName("dtAdesione") var dtAdesione: Date?,
                     @SerializedName("tipoBonusInvitante") var tipoBonusInvitante: String,
                     @SerializedName("tipoBonusInvitato") var tipoBonusInvitato: String)
