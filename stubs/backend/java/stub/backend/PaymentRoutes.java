package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The calls of the saved payment methods (their list, adding, labelling and removing them), the
 * payment provider's client token that the app hands to the provider's library, and the wallet
 * recharge. What the providers answer comes from ProviderStandIn.
 */
final class PaymentRoutes {

    private static int lastRecharge = 1000;

    private PaymentRoutes() {
    }

    static void seed(State.Payments payments, JsonObject seed) {
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("paymentMethods").entrySet()) {
            List<JsonObject> methods = new ArrayList<>();
            for (JsonElement method : user.getValue().getAsJsonArray()) methods.add(method.getAsJsonObject());
            payments.methods.put(user.getKey(), methods);
        }
    }

    static void register(Backend backend) {
        State.Payments payments = backend.state.payments;
        backend.route("elencoMetodiPagamento", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonArray list = new JsonArray();
            for (JsonObject method : methods(payments, call.user)) list.add(method.deepCopy());
            JsonObject answer = Backend.ok();
            answer.add("metodiPagamento", list);
            return answer;
        });
        backend.route("dPayTokenBT", call -> {
            if (call.user == null) return Backend.invalidToken();
            // A client token in the provider's form: its configuration address is the providers'
            // stand-in on this backend.
            JsonObject token = new JsonObject();
            token.addProperty("authorizationFingerprint", UUID.randomUUID().toString());
            token.addProperty("configUrl", System.getProperty("clubq8.backend.url") + "/provider/configuration");
            JsonObject answer = Backend.ok();
            answer.addProperty("token", Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
            return answer;
        });
        backend.route("aggiungiMetodoPagamento", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject method;
            if ("SATISPAY".equals(call.param("metodo"))) {
                method = method("SATISPAY");
            } else if ("BRAINTREE".equals(call.param("metodo")) && payments.nonces.containsKey(call.param("label"))) {
                // The provider vaults the tokenised card under a new token.
                JsonObject details = payments.nonces.remove(call.param("label"));
                method = method("CREDITCARD");
                method.add("cardType", details.get("cardType"));
                method.add("last4", details.get("lastFour"));
                method.add("expirationMonth", details.get("expirationMonth"));
                method.add("expirationYear", details.get("expirationYear"));
            } else {
                return Backend.ko("PAYMENT_METHOD_REFUSED", "Metodo di pagamento rifiutato dal fornitore");
            }
            methods(payments, call.user).add(method);
            JsonObject answer = Backend.ok();
            answer.add("value", method.deepCopy());
            return answer;
        });
        backend.route("aggiungiEtichetta", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject method = saved(payments, call.user, call.param("token"));
            if (method == null) return Backend.ko("NOT_FOUND", "Metodo di pagamento non trovato");
            method.addProperty("description", call.param("label"));
            method.addProperty("dataAggiornamento", Instant.now().toString());
            JsonObject answer = Backend.ok();
            answer.add("value", method.deepCopy());
            return answer;
        });
        backend.route("rimuoviMetodoPagamento", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject method = saved(payments, call.user, call.param("token"));
            if (method == null) return Backend.ko("NOT_FOUND", "Metodo di pagamento non trovato");
            methods(payments, call.user).remove(method);
            return Backend.ok();
        });
        backend.route("avviaPagamentoRicarica", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject limits = backend.state.home.walletRecharge;
            double amount = Double.parseDouble(call.param("amount"));
            if (amount < limits.get("importoMin").getAsDouble() || amount > limits.get("importoMax").getAsDouble()) {
                return Backend.ko("AMOUNT_NOT_VALID", "Importo non valido");
            }
            if ("PAY_PAL".equals(call.param("metodo"))) {
                // PayPal is charged at once with the provider's nonce.
                if (!payments.providerPays || !payments.nonces.containsKey(call.param("nonce"))) {
                    return Backend.ko("PAYMENT_REFUSED", "Pagamento rifiutato dal fornitore");
                }
                payments.nonces.remove(call.param("nonce"));
                call.user.addProperty("saldoWallet", call.user.get("saldoWallet").getAsDouble() + amount);
                return recharge(0, "");
            }
            // Card and bank transfer are paid on the provider's page.
            int id = ++lastRecharge;
            JsonObject recharge = new JsonObject();
            recharge.add("email", call.user.get("email"));
            recharge.addProperty("amount", amount);
            recharge.addProperty("metodo", call.param("metodo"));
            payments.recharges.put(id, recharge);
            return recharge(id, System.getProperty("clubq8.backend.url") + "/provider/pagina/" + id);
        });
        backend.route("posteRegisterInit", call -> {
            // The token with which the payment library registers this device (at every start, signed in or not).
            JsonObject answer = Backend.ok();
            answer.addProperty("value", UUID.randomUUID().toString());
            return answer;
        });
        ProviderStandIn.register(backend);
        PosteRegistryStandIn.register(backend);
    }

    private static JsonObject recharge(int id, String paymentUrl) {
        JsonObject answer = Backend.ok();
        answer.addProperty("idRicarica", id);
        answer.addProperty("paymentUrl", paymentUrl);
        return answer;
    }

    /** A new saved method of this type ("tipo"), with every field of MetodoPagamento. */
    private static JsonObject method(String type) {
        String now = Instant.now().toString();
        JsonObject method = new JsonObject();
        method.addProperty("token", "pm-" + UUID.randomUUID());
        method.addProperty("principale", false);
        method.addProperty("urlImmagine", "");
        method.addProperty("tipo", type);
        method.addProperty("dataCreazione", now);
        method.addProperty("dataAggiornamento", now);
        method.addProperty("dataUtilizzo", now);
        for (String field : new String[]{"accountId", "cardType", "last4", "description", "expirationMonth", "expirationYear"}) {
            method.add(field, JsonNull.INSTANCE);
        }
        return method;
    }

    private static JsonObject saved(State.Payments payments, JsonObject user, String token) {
        for (JsonObject method : methods(payments, user)) {
            if (method.get("token").getAsString().equals(token)) return method;
        }
        return null;
    }

    /** The user's saved methods (a new user has none). */
    static List<JsonObject> methods(State.Payments payments, JsonObject user) {
        return payments.methods.computeIfAbsent(user.get("email").getAsString(), email -> new ArrayList<>());
    }
}
