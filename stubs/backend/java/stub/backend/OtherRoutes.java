package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The calls of the Other tab: converting star points into wallet credit, the wallet movements and
 * the payment-code history, residual credit codes, invitations (member get member) and the privacy
 * consents. The card and PayPal payments that a conversion with a top-up needs go to a payment
 * provider that can't be reached here: its stand-in declines every payment (unpaid).
 */
final class OtherRoutes {

    /** The star cuts that convert, and the euros of wallet credit each one gives. */
    private static final int[] STARS = {110, 220, 330, 430, 550, 660, 770, 860, 990, 1100, 1290, 2580};
    private static final int[] EUROS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 24};

    private OtherRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;
        backend.route("convertiPuntiERicarica", call -> call.user == null ? Backend.invalidToken() : convert(state, call));
        backend.route("movimenti", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            answer.add("movimenti", within(of(state.other.walletMovements, call.user), "data", call.param("periodo")));
            answer.add("saldo", call.user.get("saldoWallet"));
            return answer;
        });
        backend.route("storicoMovimentiQ8Pay", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            answer.add("movimenti", within(of(state.other.q8PayMovements, call.user), "dataPrenotazione", call.param("periodo")));
            return answer;
        });
    }

    /** Seeds each user's lists; a date given as {"daysAgo": n} is counted back from now. */
    static void seed(State.Other other, JsonObject seed) {
        JsonObject lists = seed.getAsJsonObject("other");
        putLists(other.walletMovements, lists.getAsJsonObject("walletMovements"));
        putLists(other.q8PayMovements, lists.getAsJsonObject("q8PayMovements"));
    }

    private static void putLists(Map<String, List<JsonObject>> into, JsonObject byUser) {
        for (Map.Entry<String, JsonElement> user : byUser.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : user.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> field : item.entrySet()) {
                    if (field.getValue().isJsonObject() && field.getValue().getAsJsonObject().has("daysAgo")) {
                        field.setValue(new JsonPrimitive(daysAgo(field.getValue().getAsJsonObject().get("daysAgo").getAsInt())));
                    }
                }
                list.add(item);
            }
            into.put(user.getKey(), list);
        }
    }

    /** The entries dated within the period (Periodo: S week, M month, T quarter, H half year, Y year; U all). */
    private static JsonArray within(List<JsonObject> list, String dateField, String period) {
        int days = "S".equals(period) ? 7 : "M".equals(period) ? 30 : "T".equals(period) ? 90 : "H".equals(period) ? 180 : "Y".equals(period) ? 365 : -1;
        Instant from = Instant.now().minus(Duration.ofDays(Math.max(days, 0)));
        JsonArray answer = new JsonArray();
        for (JsonObject item : list) {
            if (days < 0 || !Instant.parse(item.get(dateField).getAsString()).isBefore(from)) answer.add(item);
        }
        return answer;
    }

    private static String daysAgo(int days) {
        return Instant.now().minus(Duration.ofDays(days)).toString();
    }

    private static <T> List<T> of(Map<String, List<T>> byUser, JsonObject user) {
        return byUser.computeIfAbsent(user.get("email").getAsString(), email -> new ArrayList<>());
    }

    /**
     * Converts a cut of stars into wallet credit once the session's one-time code is confirmed.
     * With a top-up (importoRicBack) the payment comes first, and the payment stand-in declines it.
     */
    private static JsonObject convert(State state, Backend.Call call) {
        String session = call.exchange.getRequestHeaders().getFirst(Backend.TOKEN_HEADER);
        if (!state.shell.otpConfirmed.contains(session)) return Backend.ko("NOT_CONFIRMED", "Conferma prima il codice inviato via SMS");
        int stars = Integer.parseInt(call.param("puntiLocal"));
        int cut = -1;
        for (int i = 0; i < STARS.length; i++) if (STARS[i] == stars) cut = i;
        if (cut < 0) return Backend.ko("CUT_NOT_VALID", "Taglio di punti non disponibile");
        if (call.user.get("saldoPunti").getAsInt() < stars) return Backend.ko("POINTS_NOT_ENOUGH", "Punti insufficienti");
        String topUp = call.param("importoRicBack");
        if (topUp != null && Double.parseDouble(topUp) > 0) {
            return Backend.ko("PAYMENT_DECLINED", "Pagamento non autorizzato: la ricarica non è stata addebitata");
        }
        call.user.addProperty("saldoPunti", call.user.get("saldoPunti").getAsInt() - stars);
        call.user.addProperty("saldoWallet", call.user.get("saldoWallet").getAsDouble() + EUROS[cut]);
        String id = UUID.randomUUID().toString();
        JsonObject movement = new JsonObject();
        movement.addProperty("data", Instant.now().toString());
        movement.addProperty("importo", (double) EUROS[cut]);
        movement.addProperty("bonus", 0.0);
        movement.addProperty("codicePuntoVendita", (String) null);
        movement.addProperty("descrPuntoVendita", (String) null);
        movement.addProperty("descrizione", "Conversione di " + stars + " punti");
        movement.addProperty("prodottoAcquistato", (String) null);
        movement.addProperty("prezzoAcquisto", (Number) null);
        movement.addProperty("quantitaAcquisto", (Number) null);
        movement.addProperty("metodoPagamento", "$UNKNOWN");
        movement.addProperty("tipoOperazione", "CONVERTI_PUNTI");
        movement.addProperty("stato", "A");
        of(state.other.walletMovements, call.user).add(0, movement);
        JsonObject answer = Backend.ok();
        answer.addProperty("idRicarica", id);
        answer.addProperty("paymentUrl", "");
        return answer;
    }
}
