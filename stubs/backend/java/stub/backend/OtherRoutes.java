package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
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
 * provider that can't be reached here: like ProviderStandIn it declines (unpaid) unless a test sets
 * State.Payments.providerPays.
 */
final class OtherRoutes {

    /** The star cuts that convert, and the euros of wallet credit each one gives. */
    private static final int[] STARS = {110, 220, 330, 430, 550, 660, 770, 860, 990, 1100, 1290, 2580};
    private static final SecureRandom RANDOM = new SecureRandom();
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
        backend.route("customerPrivacyFromHub", call -> call.user == null ? Backend.invalidToken() : AuthRoutes.privacy(state, call.user));
        backend.route("richiediCodiceMgm", call -> {
            if (call.user == null) return Backend.invalidToken();
            if (!call.user.get("loyalty").getAsBoolean()) return Backend.ko("NOT_LOYALTY", "Invita un amico è riservato ai soci con carta fedeltà");
            String code = state.other.mgmCodes.computeIfAbsent(call.user.get("email").getAsString(), email ->
                    call.user.get("nome").getAsString().toUpperCase().replaceAll("[^A-Z]", "") + String.format("%04d", RANDOM.nextInt(10_000)));
            JsonObject value = new JsonObject();
            value.addProperty("codice", code);
            value.addProperty("clickUrl", "https://www.fuelclub.example/invita?codice=" + code);
            JsonObject answer = Backend.ok();
            answer.add("value", value);
            return answer;
        });
        backend.route("listaInvitiMgm", call -> call.user == null ? Backend.invalidToken() : values(of(state.other.mgmInvites, call.user)));
        backend.route("listaPromozioniMgm", call -> call.user == null ? Backend.invalidToken() : values(of(state.other.mgmRewards, call.user)));
        backend.route("listaResidui", call -> call.user == null ? Backend.invalidToken() : residuals(state, call));
        backend.route("generaResiduo", call -> call.user == null ? Backend.invalidToken()
                : newCode(state, call.user, findResidual(state, call.user, null, call.param("pvCodice"))));
        backend.route("rigeneraResiduo", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject residual = findResidual(state, call.user, call.param("codice"), null);
            if (residual != null) residual(state, call.user, residual);
            if (residual != null && !residual.get("scaduto").getAsBoolean()) return Backend.ko("CODE_ACTIVE", "Il codice è ancora valido");
            return newCode(state, call.user, residual);
        });
        backend.route("annullaResiduo", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject residual = findResidual(state, call.user, call.param("codice"), null);
            if (residual == null || !residual.get("prenotato").getAsBoolean()) return Backend.ko("NOT_FOUND", "Nessun codice attivo con questo numero");
            residual.addProperty("codicePagamento", "");
            residual.addProperty("prenotato", false);
            residual.add("fineValidita", null);
            return Backend.ok();
        });
        backend.route("storicoMovimentiQ8Pay", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            answer.add("movimenti", within(of(state.other.q8PayMovements, call.user), "dataPrenotazione", call.param("periodo")));
            return answer;
        });
    }

    /** The user's residual credits as the app reads them (ResiduoItemResponse); a code past its end has expired. */
    private static JsonObject residuals(State state, Backend.Call call) {
        JsonArray residui = new JsonArray();
        for (JsonObject residual : of(state.other.residuals, call.user)) residui.add(residual(state, call.user, residual));
        JsonObject answer = Backend.ok();
        answer.add("residui", residui);
        return answer;
    }

    private static JsonObject residual(State state, JsonObject user, JsonObject residual) {
        JsonElement end = residual.get("fineValidita");
        if (residual.get("prenotato").getAsBoolean() && Instant.parse(end.getAsString()).isBefore(Instant.now())) {
            residual.addProperty("prenotato", false);
            residual.addProperty("scaduto", true);
        }
        JsonObject item = Backend.ok();
        for (String field : new String[]{"codicePagamento", "prenotato", "scaduto", "utilizzato", "inUso", "importo", "descri", "transazioni"}) {
            item.add(field, residual.get(field));
        }
        String now = Instant.now().toString();
        item.add("numeroCarta", user.get("numeroCarta"));
        item.addProperty("insAt", now);
        item.addProperty("varAt", now);
        item.add("delAt", null);
        item.add("delMotivazione", null);
        JsonObject payment = Backend.ok();
        payment.addProperty("stato", residual.get("scaduto").getAsBoolean() ? "S" : residual.get("prenotato").getAsBoolean() ? "P" : "");
        payment.add("scaduto", residual.get("scaduto"));
        payment.addProperty("existResiduo", true);
        payment.addProperty("dInizioValidita", now);
        payment.add("dFineValidita", end);
        item.add("pagamento", payment);
        item.add("puntoVendita", store(state, residual.get("pvCodice").getAsString()));
        return item;
    }

    /** The station as a PuntoVendita. */
    private static JsonObject store(State state, String code) {
        for (JsonObject station : state.home.stations) {
            if (!station.get("codice").getAsString().equals(code)) continue;
            JsonObject store = new JsonObject();
            for (String field : new String[]{"codice", "indirizzo", "localita", "provincia", "cap", "telefono", "latitudine", "longitudine"}) {
                store.add(field, station.get(field));
            }
            store.addProperty("descrizione", "Q8 " + station.get("indirizzo").getAsString());
            store.addProperty("ragioneSociale", "Q8 " + station.get("localita").getAsString() + " " + station.get("indirizzo").getAsString());
            store.addProperty("dataInizioAdesione", "2020-01-01T00:00:00Z");
            store.addProperty("dataFineAdesione", "2099-12-31T00:00:00Z");
            store.add("notturno", null);
            store.addProperty("otr", "N");
            store.addProperty("ids", "");
            store.addProperty("easy", false);
            return store;
        }
        return null;
    }

    /** The user's residual credit that holds this code (pvCodice null) or belongs to this store without a code. */
    private static JsonObject findResidual(State state, JsonObject user, String code, String store) {
        for (JsonObject residual : of(state.other.residuals, user)) {
            if (residual.get("utilizzato").getAsBoolean()) continue;
            if (code != null && code.equals(residual.get("codicePagamento").getAsString())) return residual;
            if (store != null && store.equals(residual.get("pvCodice").getAsString()) && residual.get("codicePagamento").getAsString().isEmpty()) return residual;
        }
        return null;
    }

    /** A new six-digit code for the residual credit, worth what its transactions left (or its amount), valid for 30 days. */
    private static JsonObject newCode(State state, JsonObject user, JsonObject residual) {
        if (residual == null) return Backend.ko("NOT_FOUND", "Credito residuo non trovato");
        double amount = 0;
        for (JsonElement transaction : residual.getAsJsonArray("transazioni")) amount += transaction.getAsJsonObject().get("nResiduoCash").getAsDouble();
        if (amount > 0) residual.addProperty("importo", amount);
        residual.addProperty("codicePagamento", String.format("%06d", RANDOM.nextInt(1_000_000)));
        residual.addProperty("prenotato", true);
        residual.addProperty("scaduto", false);
        residual.addProperty("fineValidita", Instant.now().plus(Duration.ofDays(30)).toString());
        return residual(state, user, residual);
    }

    private static JsonObject values(List<JsonObject> list) {
        JsonArray value = new JsonArray();
        list.forEach(value::add);
        JsonObject answer = Backend.ok();
        answer.add("value", value);
        return answer;
    }

    /** Seeds each user's lists; a date given as {"daysAgo": n} is counted back from now. */
    static void seed(State.Other other, JsonObject seed) {
        JsonObject lists = seed.getAsJsonObject("other");
        putLists(other.walletMovements, lists.getAsJsonObject("walletMovements"));
        putLists(other.q8PayMovements, lists.getAsJsonObject("q8PayMovements"));
        putLists(other.residuals, lists.getAsJsonObject("residuals"));
        putLists(other.mgmInvites, lists.getAsJsonObject("mgmInvites"));
        putLists(other.mgmRewards, lists.getAsJsonObject("mgmRewards"));
    }

    private static void putLists(Map<String, List<JsonObject>> into, JsonObject byUser) {
        for (Map.Entry<String, JsonElement> user : byUser.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : user.getValue().getAsJsonArray()) {
                list.add(dates(element.deepCopy()).getAsJsonObject());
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

    private static JsonElement dates(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, dates(array.get(i)));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("daysAgo")) return new JsonPrimitive(daysAgo(object.get("daysAgo").getAsInt()));
            for (Map.Entry<String, JsonElement> field : object.entrySet()) field.setValue(dates(field.getValue()));
        }
        return element;
    }

    private static String daysAgo(int days) {
        return Instant.now().minus(Duration.ofDays(days)).toString();
    }

    private static <T> List<T> of(Map<String, List<T>> byUser, JsonObject user) {
        return byUser.computeIfAbsent(user.get("email").getAsString(), email -> new ArrayList<>());
    }

    /**
     * Converts a cut of stars into wallet credit once the session's one-time code is confirmed.
     * With a top-up (importoRicBack, 100 or 200 with 430 or 2580 stars, which earns a bonus) the
     * payment comes first: the payment providers' stand-in declines it unless a test sets it to pay.
     */
    private static JsonObject convert(State state, Backend.Call call) {
        String session = call.exchange.getRequestHeaders().getFirst(Backend.TOKEN_HEADER);
        if (!state.shell.otpConfirmed.contains(session)) return Backend.ko("NOT_CONFIRMED", "Conferma prima il codice inviato via SMS");
        int stars = Integer.parseInt(call.param("puntiLocal"));
        int cut = -1;
        for (int i = 0; i < STARS.length; i++) if (STARS[i] == stars) cut = i;
        if (cut < 0) return Backend.ko("CUT_NOT_VALID", "Taglio di punti non disponibile");
        if (call.user.get("saldoPunti").getAsInt() < stars) return Backend.ko("POINTS_NOT_ENOUGH", "Punti insufficienti");
        double topUp = call.param("importoRicBack") == null ? 0 : Double.parseDouble(call.param("importoRicBack"));
        int step = topUp == 100 ? 1 : topUp == 200 ? 2 : 0;
        if (topUp > 0 && (step == 0 || (stars != 430 && stars != 2580))) return Backend.ko("TOP_UP_NOT_VALID", "Ricarica non disponibile");
        if (topUp > 0 && !state.payments.providerPays) {
            return Backend.ko("PAYMENT_DECLINED", "Pagamento non autorizzato: la ricarica non è stata addebitata");
        }
        double bonus = stars == 430 ? new int[]{0, 1, 3}[step] : new int[]{0, 6, 18}[step];
        call.user.addProperty("saldoPunti", call.user.get("saldoPunti").getAsInt() - stars);
        call.user.addProperty("saldoWallet", call.user.get("saldoWallet").getAsDouble() + EUROS[cut] + topUp + bonus);
        String id = UUID.randomUUID().toString();
        JsonObject movement = new JsonObject();
        movement.addProperty("data", Instant.now().toString());
        movement.addProperty("importo", EUROS[cut] + topUp);
        movement.addProperty("bonus", bonus);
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
