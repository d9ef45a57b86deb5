package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;

/**
 * The calls of Q8 Pay: the payment preauthorisation (cro) and the payment code made from it, its
 * lookup and cancellation; the pump unlock (D-Pay): a station's pumps, the preauthorisation of the
 * amount, the pump's start, its status over time until it is accounted (wallet and points), its
 * cancellation, and the receipt.
 */
final class PayRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private PayRoutes() {
    }

    static void seed(State.Pay pay, JsonObject seed) {
        for (Map.Entry<String, JsonElement> station : seed.getAsJsonObject("pumps").entrySet()) {
            pay.pumps.put(station.getKey(), station.getValue().getAsJsonArray());
        }
    }

    static void register(Backend backend) {
        State state = backend.state;
        State.Pay pay = state.pay;
        backend.route("recuperaCodicePagamentoAttivo", call -> {
            if (call.user == null) return Backend.invalidToken();
            String type = call.param("tipologia");
            JsonObject code = activeCode(pay, call.user, type);
            if (code == null) {
                // No active code: a blank one that carries the most a new code of the method may be worth.
                JsonObject limit = new JsonObject();
                limit.addProperty("cardType", type == null || type.equals("$UNKNOWN") ? "WALLET" : type);
                limit.addProperty("cro", "");
                limit.addProperty("importoMax", limit.get("cardType").getAsString().equals("WALLET")
                        ? Math.floor(call.user.get("saldoWallet").getAsDouble()) : pay.codeMax);
                code = newCode(call.user, limit, 0, 0);
                code.addProperty("codice", "");
                code.addProperty("attivo", false);
                code.addProperty("autorizzato", false);
            }
            JsonObject answer = Backend.ok();
            answer.add("codicePagamento", view(code));
            return answer;
        });
        backend.route("annullaCodicePagamento", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject code = activeCode(pay, call.user, call.param("tipologia"));
            if (code == null) return Backend.ko("NOT_FOUND", "Nessun codice di pagamento attivo");
            code.addProperty("attivo", false);
            code.addProperty("annullato", true);
            code.addProperty("dataAnnullo", Instant.now().toString());
            return Backend.ok();
        });
        backend.route("richiediCodicePagamento", call -> {
            if (call.user == null) return Backend.invalidToken();
            String type = call.param("tipologia") == null ? "WALLET" : call.param("tipologia");
            JsonObject error = walletError(call.user, type);
            if (error != null) return error;
            double max = type.equals("WALLET") ? Math.floor(call.user.get("saldoWallet").getAsDouble()) : pay.codeMax;
            if (max < 1) return Backend.ko("LOW_BALANCE", "Credito del wallet insufficiente: ricarica il wallet");
            String cro = UUID.randomUUID().toString();
            JsonObject request = new JsonObject();
            request.addProperty("importoMin", 5.0);
            request.addProperty("importoMax", max);
            request.addProperty("step", 5);
            request.addProperty("cardType", type);
            request.addProperty("cro", cro);
            request.addProperty("token", UUID.randomUUID().toString());
            JsonObject held = request.deepCopy();
            held.add("email", call.user.get("email"));
            pay.cros.put(cro, held);
            JsonObject answer = Backend.ok();
            answer.add("richiestaCodice", request);
            return answer;
        });
        backend.route("generaCodicePagamento", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject request = pay.cros.get(String.valueOf(call.param("cro")));
            if (request == null || !request.get("email").equals(call.user.get("email"))) {
                return Backend.ko("NOT_FOUND", "Preautorizzazione non valida");
            }
            double amount = Double.parseDouble(call.param("amount"));
            if (amount <= 0 || amount > request.get("importoMax").getAsDouble()) {
                return Backend.ko("AMOUNT", "Importo non disponibile");
            }
            // A method other than the wallet is charged by its provider (the saved method's token in "reparto").
            if (!request.get("cardType").getAsString().equals("WALLET") && !charged(state, call.user, call.param("reparto"), null)) {
                return Backend.ko("PAYMENT_REFUSED", "Pagamento rifiutato dal fornitore");
            }
            pay.cros.remove(call.param("cro"));
            JsonObject previous = activeCode(pay, call.user, null);
            if (previous != null) previous.addProperty("attivo", false);
            int minutes = call.param("homePay") == null ? 10 : Integer.parseInt(call.param("homePay"));
            JsonObject code = newCode(call.user, request, amount, minutes);
            pay.codes.add(code);
            JsonObject answer = Backend.ok();
            answer.add("codicePagamento", view(code));
            return answer;
        });
        backend.route("dPayFuelingPoints", call -> {
            if (call.user == null) return Backend.invalidToken();
            String type = call.param("tipologiaMovimento");
            JsonObject error = walletError(call.user, type);
            if (error != null) return error;
            JsonArray pumps = pay.pumps.get(String.valueOf(call.param("storeNumber")));
            if (pumps == null || pumps.size() == 0) return Backend.ko("NO_PUMPS", "Nessuna pompa disponibile in questa stazione");
            JsonObject session = new JsonObject();
            long requestId = pay.nextRequestId++;
            session.addProperty("txId", requestId);
            session.add("email", call.user.get("email"));
            session.addProperty("station", call.param("storeNumber"));
            session.addProperty("cardType", type);
            session.addProperty("status", "INIZIALIZZATA");
            session.addProperty("authorized", "WALLET".equals(type));
            session.addProperty("token", UUID.randomUUID().toString());
            session.addProperty("dtIns", Instant.now().toString());
            pay.sessions.put(requestId, session);
            JsonObject answer = Backend.ok();
            answer.addProperty("requestId", requestId);
            answer.add("fuelingPoints", pumps.deepCopy());
            answer.add("token", session.get("token"));
            return answer;
        });
        // The amount is preauthorised by the provider on the saved method (token), a one-time nonce or PostePay.
        for (String auth : new String[]{"dPayAuth", "dPayAuthToken", "dPayAuthNonce"}) {
            backend.route(auth, call -> {
                JsonObject session = session(pay, call);
                if (session == null) return Backend.ko("NOT_FOUND", "Richiesta non trovata");
                String token = auth.equals("dPayAuthToken") ? call.param("token") : null;
                String nonce = auth.equals("dPayAuthNonce") ? call.param("nonce") : null;
                JsonObject card = nonce == null ? null : state.payments.nonces.get(nonce);
                if (!charged(state, call.user, token, nonce)) {
                    return Backend.ko("PAYMENT_REFUSED", "Pagamento rifiutato dal fornitore");
                }
                // What paid, for the receipt: the saved method (token), the card behind the nonce, or else PostePay.
                JsonObject paid = new JsonObject();
                paid.addProperty("tipo", card == null ? "POSTEPAY" : "CREDITCARD");
                if (card != null) {
                    paid.add("cardType", card.get("cardType"));
                    paid.add("last4", card.get("lastFour"));
                }
                for (JsonObject method : PaymentRoutes.methods(state.payments, call.user)) {
                    if (method.get("token").getAsString().equals(token)) paid = method;
                }
                session.add("paidWith", paid);
                session.addProperty("authorized", true);
                session.addProperty("preauthorized", Double.parseDouble(call.param("importo")));
                return Backend.ok();
            });
        }
        backend.route("dPayStart", call -> {
            JsonObject session = session(pay, call);
            if (session == null) return Backend.ko("NOT_FOUND", "Richiesta non trovata");
            if (!session.get("status").getAsString().equals("INIZIALIZZATA")) return Backend.ko("2002", "Richiesta già usata");
            double amount = Double.parseDouble(call.param("importo"));
            int pumpId = Integer.parseInt(call.param("puntiDaUtilizzare"));
            JsonObject pump = null;
            for (JsonElement candidate : pay.pumps.get(session.get("station").getAsString())) {
                if (candidate.getAsJsonObject().get("id").getAsInt() == pumpId) pump = candidate.getAsJsonObject();
            }
            if (pump == null) return Backend.ko("PUMP_NOT_FOUND", "Erogatore non disponibile");
            JsonObject user = state.user(session.get("email").getAsString());
            if ("WALLET".equals(session.get("cardType").getAsString()) && user.get("saldoWallet").getAsDouble() < amount) {
                return Backend.ko("LOW_BALANCE", "Credito del wallet insufficiente");
            }
            if (!session.get("authorized").getAsBoolean()) return Backend.ko("NOT_AUTHORIZED", "Pagamento non autorizzato");
            session.addProperty("status", "IN CORSO");
            session.addProperty("requestedAmount", amount);
            session.addProperty("fuelingpointId", pumpId);
            session.add("nozzle", pump.getAsJsonArray("nozzles").get(0));
            session.addProperty("dtStart", Instant.now().toString());
            return Backend.ok();
        });
        backend.route("dPayStatus", call -> {
            JsonObject session = session(pay, call);
            if (session == null) return Backend.ko("NOT_FOUND", "Richiesta non trovata");
            progress(state, session);
            JsonObject answer = Backend.ok();
            answer.add("status", session.get("status"));
            answer.addProperty("amount", number(session, "amount"));
            answer.addProperty("volume", number(session, "volume"));
            answer.add("prodotto", session.has("nozzle") ? session.getAsJsonObject("nozzle").get("grade") : JsonNull.INSTANCE);
            answer.add("dataFine", session.has("dtEnd") ? session.get("dtEnd") : JsonNull.INSTANCE);
            return answer;
        });
        backend.route("dPayAbort", call -> {
            JsonObject session = session(pay, call);
            if (session == null) return Backend.ko("NOT_FOUND", "Richiesta non trovata");
            progress(state, session);
            String status = session.get("status").getAsString();
            if (!status.equals("INIZIALIZZATA") && !status.equals("IN CORSO")) return Backend.ko("2002", "Rifornimento già concluso");
            // A request not yet started is cancelled; a running pump stops and what it gave is accounted.
            if (status.equals("INIZIALIZZATA")) session.addProperty("status", "ANNULLATA");
            session.addProperty("dtAbort", Instant.now().toString());
            return Backend.ok();
        });
        backend.route("dPayLastTransaction", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject last = null;
            for (JsonObject session : pay.sessions.values()) {
                if (session.get("email").equals(call.user.get("email")) && session.has("dtEnd")) last = session;
            }
            if (last == null) return Backend.ko("NOT_FOUND", "Nessun rifornimento");
            JsonObject answer = Backend.ok();
            answer.add("transaction", transaction(state, last));
            return answer;
        });
        backend.route("dPayScontrinoDigitale", call -> {
            JsonObject session = session(pay, call);
            if (session == null || !session.has("dtEnd")) return Backend.ko("NOT_FOUND", "Scontrino non disponibile");
            JsonObject receipt = new JsonObject();
            receipt.add("transaction", transaction(state, session));
            boolean wallet = "WALLET".equals(session.get("cardType").getAsString());
            JsonObject paid = wallet ? new JsonObject() : session.getAsJsonObject("paidWith");
            String last4 = text(paid, "last4");
            receipt.addProperty("cardType", text(paid, "cardType"));
            receipt.addProperty("last4", last4);
            receipt.addProperty("maskedNumber", last4.isEmpty() ? "" : "**** " + last4);
            receipt.addProperty("paymentType", wallet ? "WALLET" : paid.get("tipo").getAsString());
            JsonObject answer = Backend.ok();
            answer.add("scontrinoDigitale", receipt);
            return answer;
        });
    }

    /** Why this user can't pay with the wallet (null: he can). */
    private static JsonObject walletError(JsonObject user, String type) {
        if (!user.get("doiCellulareConfermato").getAsBoolean()) return Backend.ko("NOT_CONFIRMED", "Conferma il tuo numero di cellulare per usare Q8 Pay");
        if ("WALLET".equals(type) && user.get("walletBloccato").getAsBoolean()) return Backend.ko("WALLET_LOCKED", "Il tuo wallet è bloccato");
        return null;
    }

    /**
     * Whether the payment provider takes the payment (see ProviderStandIn: only when a test sets
     * it paid): on one of the user's saved methods (token), a nonce it issued, or else PostePay.
     */
    private static boolean charged(State state, JsonObject user, String token, String nonce) {
        if (!state.payments.providerPays) return false;
        if (nonce != null) return state.payments.nonces.remove(nonce) != null;
        if (token == null) return true;
        for (JsonObject method : PaymentRoutes.methods(state.payments, user)) {
            if (method.get("token").getAsString().equals(token)) return true;
        }
        return false;
    }

    private static JsonObject session(State.Pay pay, Backend.Call call) {
        if (call.user == null || call.param("txId") == null) return null;
        JsonObject session = pay.sessions.get(Long.parseLong(call.param("txId")));
        return session != null && session.get("email").equals(call.user.get("email")) ? session : null;
    }

    /**
     * The pump runs for refuelMillis after its start, or until it is stopped; then what it
     * dispensed (the amount, or its share of the time run) is accounted (wallet, points). A failing
     * pump, or one stopped at once, ends with nothing dispensed.
     */
    private static void progress(State state, JsonObject session) {
        if (!session.get("status").getAsString().equals("IN CORSO")) return;
        Instant start = Instant.parse(session.get("dtStart").getAsString());
        Instant end = session.has("dtAbort") ? Instant.parse(session.get("dtAbort").getAsString()) : Instant.now();
        long ran = Duration.between(start, end).toMillis();
        if (!session.has("dtAbort") && ran < state.pay.refuelMillis) return;
        session.addProperty("dtEnd", end.toString());
        double amount = Math.floor(session.get("requestedAmount").getAsDouble() * Math.min(1, ran / (double) state.pay.refuelMillis) * 100) / 100;
        String pump = session.get("station").getAsString() + "/" + session.get("fuelingpointId").getAsInt();
        if (state.pay.failingPumps.contains(pump) || amount == 0) {
            session.addProperty("status", "TERMINATA");
            session.addProperty("amount", 0.0);
            session.addProperty("volume", 0.0);
            return;
        }
        JsonObject user = state.user(session.get("email").getAsString());
        double price = session.getAsJsonObject("nozzle").get("price").getAsDouble();
        int stars = (int) Math.floor(amount);
        int premium = user.get("premium").getAsBoolean() ? stars : 0;
        session.addProperty("amount", amount);
        session.addProperty("volume", Math.round(amount / price * 100) / 100.0);
        session.add("saldoPuntiStellaPrev", user.get("saldoPunti"));
        session.add("saldoPuntiPremiumPrev", user.get("saldoPuntiPremium"));
        session.addProperty("puntiStella", stars);
        session.addProperty("puntiPremium", premium);
        if ("WALLET".equals(session.get("cardType").getAsString())) {
            user.addProperty("saldoWallet", user.get("saldoWallet").getAsDouble() - amount);
        }
        user.addProperty("saldoPunti", user.get("saldoPunti").getAsInt() + stars);
        user.addProperty("saldoPuntiPremium", user.get("saldoPuntiPremium").getAsInt() + premium);
        session.addProperty("status", "CONTABILIZZATA");
    }

    /** The session as the app's DPayTransaction, with the station as its PuntoVendita. */
    private static JsonObject transaction(State state, JsonObject session) {
        JsonObject transaction = new JsonObject();
        for (String field : new String[]{"txId", "fuelingpointId", "cardType", "dtIns", "dtStart", "dtAbort", "dtEnd", "status"}) {
            transaction.add(field, session.has(field) ? session.get(field) : JsonNull.INSTANCE);
        }
        transaction.add("dtStatus", session.get("dtEnd"));
        transaction.addProperty("errorCode", "");
        transaction.addProperty("errorDesc", "");
        transaction.addProperty("requestedAmount", number(session, "requestedAmount"));
        transaction.addProperty("amount", number(session, "amount"));
        transaction.addProperty("volume", number(session, "volume"));
        transaction.add("productCode", session.getAsJsonObject("nozzle").get("grade"));
        for (String field : new String[]{"puntiStella", "saldoPuntiStellaPrev", "puntiPremium", "saldoPuntiPremiumPrev"}) {
            transaction.addProperty(field, session.has(field) ? session.get(field).getAsInt() : 0);
        }
        JsonObject station = null;
        for (JsonObject candidate : state.home.stations) {
            if (candidate.get("codice").equals(session.get("station"))) station = candidate;
        }
        JsonObject store = new JsonObject();
        for (String field : new String[]{"codice", "indirizzo", "localita", "provincia", "cap", "telefono", "latitudine", "longitudine"}) {
            store.add(field, station.get(field));
        }
        store.add("descrizione", station.get("indirizzo"));
        store.addProperty("ragioneSociale", "Q8 " + station.get("localita").getAsString());
        store.addProperty("dataInizioAdesione", "2020-01-01T00:00:00Z");
        store.addProperty("dataFineAdesione", "2099-12-31T00:00:00Z");
        store.addProperty("notturno", "N");
        store.addProperty("otr", "N");
        store.addProperty("ids", "");
        store.addProperty("easy", false);
        transaction.add("puntoVendita", store);
        return transaction;
    }

    private static double number(JsonObject session, String field) {
        return session.has(field) ? session.get(field).getAsDouble() : 0.0;
    }

    private static String text(JsonObject value, String field) {
        return value.has(field) && !value.get(field).isJsonNull() ? value.get(field).getAsString() : "";
    }

    /** The user's code that is still active (of this type, unless "$UNKNOWN" or none); an expired one is marked so. */
    private static JsonObject activeCode(State.Pay pay, JsonObject user, String type) {
        for (JsonObject code : pay.codes) {
            if (!code.get("email").equals(user.get("email")) || !code.get("attivo").getAsBoolean()) continue;
            if (Instant.parse(code.get("dataFineValidita").getAsString()).isBefore(Instant.now())) {
                code.addProperty("attivo", false);
                code.addProperty("scaduto", true);
                continue;
            }
            if (type == null || type.equals("$UNKNOWN") || type.equals(code.get("cardType").getAsString())) return code;
        }
        return null;
    }

    private static JsonObject newCode(JsonObject user, JsonObject request, double amount, int minutes) {
        Instant now = Instant.now();
        JsonObject code = new JsonObject();
        code.addProperty("codice", String.format("%08d", RANDOM.nextInt(100_000_000)));
        code.add("cro", request.get("cro"));
        code.add("cardType", request.get("cardType"));
        code.addProperty("importoAutorizzato", amount);
        code.addProperty("importoUtilizzato", 0.0);
        code.addProperty("importoDaStornare", 0.0);
        code.add("importoMax", request.get("importoMax"));
        code.addProperty("dataInizioValidita", now.toString());
        code.addProperty("dataFineValidita", now.plus(Duration.ofMinutes(minutes)).toString());
        for (String date : new String[]{"dataUtilizzo", "dataStorno", "dataAnnullo"}) code.add(date, JsonNull.INSTANCE);
        for (String flag : new String[]{"scaduto", "utilizzato", "annullato", "attivoMaScaduto", "nonAutorizzato", "inErrore", "resettato"}) {
            code.addProperty(flag, false);
        }
        code.addProperty("attivo", true);
        code.addProperty("autorizzato", true);
        code.add("email", user.get("email"));
        return code;
    }

    /** The code as the app's CodicePagamento, without the backend's own fields. */
    private static JsonObject view(JsonObject code) {
        JsonObject view = code.deepCopy();
        view.remove("email");
        return view;
    }
}
