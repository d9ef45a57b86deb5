package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.UUID;

/**
 * Stand-in for the payment providers' servers (the card and PayPal gateway whose client library
 * the app uses, and the card and bank-transfer recharge pages), which can't be reached here. It is
 * plain: it answers unpaid (declined) to every tokenisation and payment, unless a test sets
 * State.Payments.providerPays. Served under /provider on the backend's address (the client token
 * of dPayTokenBT names its configuration, avviaPagamentoRicarica its payment pages) and, for
 * PostePay, under /jod-ppay-services/.
 */
final class ProviderStandIn {

    private ProviderStandIn() {
    }

    static void register(Backend backend) {
        backend.page("/provider", exchange -> {
            synchronized (backend.state) {
                handle(backend.state, exchange);
            }
        });
        // The PostePay payment service: an order is authorised (COMPLETED) only when paid.
        backend.page("/jod-ppay-services/", exchange -> {
            JsonObject header = new JsonObject();
            header.addProperty("status", backend.state.payments.providerPays ? "COMPLETED" : "ABORTED");
            JsonObject body = new JsonObject();
            body.addProperty("transactionID", UUID.randomUUID().toString());
            JsonObject answer = new JsonObject();
            answer.add("header", header);
            answer.add("body", body);
            send(exchange, 200, answer);
        });
    }

    private static void handle(State state, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = System.getProperty("clubq8.backend.url") + "/provider";
        State.Payments payments = state.payments;
        if (path.equals("/provider/configuration")) {
            JsonObject configuration = new JsonObject();
            configuration.addProperty("clientApiUrl", base);
            configuration.addProperty("environment", "sandbox");
            configuration.addProperty("merchantId", "clubq8");
            configuration.addProperty("paypalEnabled", true);
            send(exchange, 200, configuration);
        } else if (path.equals("/provider/v1/payment_methods/credit_cards") && payments.providerPays) {
            JsonObject card = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("creditCard");
            String number = card.get("number").getAsString();
            JsonObject details = new JsonObject();
            details.addProperty("cardType", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : number.startsWith("3") ? "American Express" : "Maestro");
            details.addProperty("lastFour", number.substring(number.length() - 4));
            details.addProperty("lastTwo", number.substring(number.length() - 2));
            details.add("expirationMonth", card.get("expirationMonth"));
            details.add("expirationYear", card.get("expirationYear"));
            String nonce = UUID.randomUUID().toString();
            payments.nonces.put(nonce, details);
            JsonObject nonceJson = new JsonObject();
            nonceJson.addProperty("nonce", nonce);
            nonceJson.add("details", details);
            JsonArray cards = new JsonArray();
            cards.add(nonceJson);
            JsonObject answer = new JsonObject();
            answer.add("creditCards", cards);
            send(exchange, 201, answer);
        } else if (path.startsWith("/provider/pagina/")) {
            // A recharge's payment page: it comes back to the app with the outcome, as the real one does.
            JsonObject recharge = payments.recharges.remove(Integer.valueOf(path.substring("/provider/pagina/".length())));
            boolean paid = recharge != null && payments.providerPays;
            if (paid) {
                JsonObject user = state.user(recharge.get("email").getAsString());
                user.addProperty("saldoWallet", user.get("saldoWallet").getAsDouble() + recharge.get("amount").getAsDouble());
                user.addProperty("dataSaldoWallet", Instant.now().toString());
            }
            exchange.getResponseHeaders().set("Location", base + "/esito?transactionResult=" + (paid ? "A" : "R"));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Pagamento rifiutato dal fornitore");
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            send(exchange, 422, answer);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
