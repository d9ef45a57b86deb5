package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The calls of the saved payment methods: their list and the payment provider's client token that
 * the app hands to the provider's library.
 */
final class PaymentRoutes {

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
    }

    /** The user's saved methods (a new user has none). */
    static List<JsonObject> methods(State.Payments payments, JsonObject user) {
        return payments.methods.computeIfAbsent(user.get("email").getAsString(), email -> new ArrayList<>());
    }
}
