package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The rewards catalog, its orders and the star movements: the catalog with its brands and
 * categories; the rewards site's order-summary page, where a reward is redeemed (the points go
 * down, an order and a star movement are recorded) and the invoices of the orders; the orders and
 * the star movements of a period; the affiliation (shop) program.
 */
final class CatalogRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter VOUCHER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

    private CatalogRoutes() {
    }

    /** Seed dates are given as days before the start ("daysAgo"). */
    static void seed(State.Rewards rewards, JsonObject seed) {
        rewards.catalog = seed.getAsJsonObject("catalog");
        Instant now = Instant.now();
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("orders").entrySet()) {
            rewards.orders.put(user.getKey(), dated(user.getValue().getAsJsonArray(), now, "creationDate"));
        }
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("starMovements").entrySet()) {
            rewards.movements.put(user.getKey(), dated(user.getValue().getAsJsonArray(), now, "dataOperazione"));
        }
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("affiliation").entrySet()) {
            JsonObject program = user.getValue().getAsJsonObject();
            JsonArray shop = new JsonArray();
            dated(program.getAsJsonArray("transazioni"), now, "clickDate", "transactionDate").forEach(shop::add);
            program.add("transazioni", shop);
            rewards.affiliation.put(user.getKey(), program);
        }
    }

    private static List<JsonObject> dated(JsonArray records, Instant now, String... fields) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            String date = now.minus(record.remove("daysAgo").getAsLong(), ChronoUnit.DAYS).toString();
            for (String field : fields) record.addProperty(field, date);
            list.add(record);
        }
        return list;
    }

    static void register(Backend backend) {
        backend.route("catalogoPremi", call -> {
            JsonObject catalog = backend.state.rewards.catalog;
            if (catalog == null) return Backend.ko("CATALOG_UNAVAILABLE", "Catalogo non disponibile");
            JsonObject value = new JsonObject();
            value.add("brands", catalog.get("brands"));
            value.add("categories", catalog.get("categories"));
            JsonArray items = new JsonArray();
            for (JsonElement item : catalog.getAsJsonArray("items")) items.add(item(catalog, item.getAsJsonObject()));
            value.add("items", items);
            value.add("filters", new JsonArray());
            value.add("clusters", new JsonArray());
            JsonObject answer = Backend.ok();
            JsonObject body = new JsonObject();
            body.add("code", catalog.get("code"));
            body.add("description", catalog.get("description"));
            body.add("value", value);
            body.addProperty("success", true);
            answer.add("catalog", body);
            return answer;
        });
        backend.route("storicoOrdini", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            answer.add("lista", inPeriod(backend.state.rewards.orders.get(email(call.user)), "creationDate", call.param("periodo")));
            return answer;
        });
        backend.route("transazioni", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            answer.add("transazioni", inPeriod(backend.state.rewards.movements.get(email(call.user)), "dataOperazione", call.param("periodo")));
            answer.add("saldo", call.user.get("saldoPunti"));
            return answer;
        });
        backend.route("affiliationProgram", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject program = backend.state.rewards.affiliation.get(email(call.user));
            JsonObject answer = Backend.ok();
            answer.add("puntiPending", program == null ? null : program.get("puntiPending"));
            answer.add("transazioni", program == null ? new JsonArray() : program.get("transazioni"));
            return answer;
        });
        backend.page("/areariservata/private/riepilogoOrdine", exchange -> page(backend, exchange, true));
        backend.page("/areariservata/private/fattura/", exchange -> page(backend, exchange, false));
    }

    /** The catalog item as the app reads it: its brand and categories in full, each option with its sku json. */
    private static JsonObject item(JsonObject catalog, JsonObject item) {
        JsonObject answer = item.deepCopy();
        answer.add("brand", byCode(catalog.getAsJsonArray("brands"), item.get("brand").getAsString()));
        JsonArray categories = new JsonArray();
        for (JsonElement code : item.getAsJsonArray("categories")) {
            categories.add(byCode(catalog.getAsJsonArray("categories"), code.getAsString()));
        }
        answer.add("categories", categories);
        for (JsonElement option : answer.getAsJsonArray("posizionamenti")) {
            JsonObject sku = new JsonObject();
            sku.add("item", item.get("code"));
            sku.add("sku", option.getAsJsonObject().get("code"));
            option.getAsJsonObject().addProperty("json", sku.toString());
        }
        return answer;
    }

    private static JsonObject byCode(JsonArray records, String code) {
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get("code").getAsString().equals(code)) return record.getAsJsonObject();
        }
        return null;
    }

    private static String email(JsonObject user) {
        return user.get("email").getAsString();
    }

    /** The records of the period (Periodo: S week, M month, T quarter, H half year, Y year; else all), newest first. */
    private static JsonArray inPeriod(List<JsonObject> records, String field, String period) {
        int days = "S".equals(period) ? 7 : "M".equals(period) ? 30 : "T".equals(period) ? 90
                : "H".equals(period) ? 182 : "Y".equals(period) ? 365 : Integer.MAX_VALUE;
        Instant from = days == Integer.MAX_VALUE ? Instant.MIN : Instant.now().minus(days, ChronoUnit.DAYS);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records == null ? new ArrayList<JsonObject>() : records) {
            if (Instant.parse(record.get(field).getAsString()).isAfter(from)) list.add(record);
        }
        list.sort(Comparator.comparing((JsonObject record) -> record.get(field).getAsString()).reversed());
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    /** The rewards site's pages: the order summary (a redeem) or an order's invoice. */
    private static void page(Backend backend, HttpExchange exchange, boolean redeem) throws IOException {
        int status;
        byte[] body;
        String type = "text/html; charset=UTF-8";
        synchronized (backend.state) {
            String text;
            if (redeem) {
                JsonObject form = Backend.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                text = redeem(backend.state, form);
                status = text.startsWith("Ordine") ? 200 : 409;
            } else {
                String[] path = exchange.getRequestURI().getPath().split("/");
                JsonObject order = order(backend.state, path[path.length - 2]);
                text = order == null ? null : invoice(order, path[path.length - 1]);
                status = text == null ? 404 : 200;
            }
            if (text != null && !redeem) {
                body = pdf(text);
                type = "application/pdf";
            } else {
                body = ("<html><body><p>" + (text == null ? "Documento non trovato" : text) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Redeems the reward option that the form's "premio" names (the hex of its sku json) for the
     * session of "token": the option's points leave the balance, an order and a star movement are
     * recorded. Answers the page's message.
     */
    private static String redeem(State state, JsonObject form) {
        JsonObject user = form.has("token") ? state.sessions.get(form.get("token").getAsString()) : null;
        if (user == null) return "Sessione scaduta, accedi di nuovo";
        JsonObject sku;
        try {
            byte[] bytes = new byte[form.get("premio").getAsString().length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(form.get("premio").getAsString().substring(2 * i, 2 * i + 2), 16);
            }
            sku = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return "Premio non valido";
        }
        JsonObject item = state.rewards.catalog == null ? null
                : byCode(state.rewards.catalog.getAsJsonArray("items"), sku.get("item").getAsString());
        JsonObject option = item == null ? null : byCode(item.getAsJsonArray("posizionamenti"), sku.get("sku").getAsString());
        if (option == null) return "Premio non valido";
        JsonElement stock = item.get("statoGiacenza");
        if (!item.get("available").getAsBoolean() || !(stock.isJsonNull() || stock.getAsString().equals("A"))) {
            return "Premio non disponibile";
        }
        int points = option.get("loyaltyPoints").getAsInt();
        if (user.get("saldoPunti").getAsInt() < points) return "Punti insufficienti";
        String now = Instant.now().toString();
        user.addProperty("saldoPunti", user.get("saldoPunti").getAsInt() - points);
        user.addProperty("dataSaldoPunti", now);

        List<JsonObject> orders = state.rewards.orders.computeIfAbsent(email(user), email -> new ArrayList<>());
        String orderId = "ORD-" + (3000 + state.rewards.orders.values().stream().mapToInt(List::size).sum());
        boolean voucher = option.get("vendorCode").getAsString().equals("AML");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("creationDate", now);
        order.add("deliveredDate", null);
        order.addProperty("orderStatus", "CREATED");
        JsonObject product = new JsonObject();
        String description = item.getAsJsonArray("posizionamenti").size() > 1
                ? item.get("title").getAsString() + " - " + option.get("description").getAsString() : item.get("title").getAsString();
        product.addProperty("q8RewardCode", option.get("code").getAsString());
        product.addProperty("rewardDescription", description);
        product.addProperty("rewardPoints", points);
        product.add("rewardType", option.get("typeCode"));
        product.add("contributo", option.get("amount"));
        product.add("vendorId", option.get("vendorCode"));
        product.add("itemVendor", option.get("vendorItem"));
        product.addProperty("premioMateriale", !voucher);
        product.addProperty("premioVoucher", voucher);
        product.addProperty("premioComarketing", false);
        order.add("product", product);
        JsonObject partner = new JsonObject();
        partner.add("partnerCode", option.get("vendorCode"));
        order.add("partner", partner);
        order.add("shippingAddress", shipping(user));
        order.add("invoiceAddress", invoicing(user));
        order.add("notificationAddress", user.get("email"));
        order.addProperty("externalIdentifier", "");
        JsonArray invoices = new JsonArray();
        if (option.get("amount").getAsDouble() > 0) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("id", "F" + orderId.substring(4));
            invoice.addProperty("type", "ORDER");
            invoice.add("attributes", new JsonObject());
            invoices.add(invoice);
        }
        order.add("invoiceDocuments", invoices);
        JsonArray vouchers = new JsonArray();
        String code = voucher ? String.format("GC-%08d", RANDOM.nextInt(100_000_000)) : null;
        String pin = voucher ? String.format("%04d", RANDOM.nextInt(10_000)) : null;
        if (voucher) {
            LocalDateTime today = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
            JsonObject card = new JsonObject();
            card.addProperty("card_code", code);
            card.addProperty("pin", pin);
            card.addProperty("voucher_link", "https://www.rewards.example/voucher/" + code);
            card.addProperty("validity_start_date", today.format(VOUCHER_DATE));
            card.addProperty("validity_end_date", today.plusYears(1).format(VOUCHER_DATE));
            vouchers.add(card);
        }
        order.add("vouchers", vouchers);
        order.addProperty("giorniDallaPrenotazione", 0);
        order.addProperty("codice", code);
        order.addProperty("pin_codice", pin);
        orders.add(order);

        JsonObject movement = new JsonObject();
        movement.addProperty("codCampagna", state.rewards.catalog.get("code").getAsString());
        movement.addProperty("dataOperazione", now);
        movement.addProperty("punti", -points);
        movement.addProperty("puntiPremium", 0);
        movement.addProperty("descOperazione", "Richiesta premio " + description);
        movement.addProperty("impianto", "");
        movement.addProperty("codOperazione", orderId);
        movement.addProperty("contabilizzata", true);
        movement.addProperty("provenienza", "CATALOGO");
        state.rewards.movements.computeIfAbsent(email(user), email -> new ArrayList<>()).add(movement);
        return "Ordine " + orderId + " confermato";
    }

    /** The user's address as a shipping address (postal code in countryCode, province in state, as the app keeps them). */
    private static JsonObject shipping(JsonObject user) {
        JsonObject address = new JsonObject();
        address.addProperty("id", "");
        address.addProperty("isDefault", true);
        address.addProperty("deliverTo", user.get("nome").getAsString() + " " + user.get("cognome").getAsString());
        address.add("street", user.get("indirizzo"));
        address.add("streetNumber", user.get("numCivico"));
        address.addProperty("details", "");
        address.add("city", user.get("localita"));
        address.add("state", user.get("provincia"));
        address.addProperty("country", "Italia");
        address.add("countryCode", user.get("cap"));
        address.add("contact", user.get("cellulare"));
        return address;
    }

    private static JsonObject invoicing(JsonObject user) {
        JsonObject address = new JsonObject();
        address.addProperty("id", "");
        address.addProperty("default", true);
        address.add("name", user.get("nome"));
        address.add("surname", user.get("cognome"));
        address.add("address", user.get("indirizzo"));
        address.add("houseNumber", user.get("numCivico"));
        address.add("city", user.get("localita"));
        address.add("county", user.get("provincia"));
        address.add("phone", user.get("cellulare"));
        address.add("postalCode", user.get("cap"));
        address.add("mail", user.get("email"));
        address.addProperty("recipientName", user.get("nome").getAsString() + " " + user.get("cognome").getAsString());
        return address;
    }

    private static JsonObject order(State state, String orderId) {
        for (List<JsonObject> orders : state.rewards.orders.values()) {
            for (JsonObject order : orders) {
                if (order.get("orderId").getAsString().equals(orderId)) return order;
            }
        }
        return null;
    }

    /** The text of the order's invoice document with this id, or null when the order has none. */
    private static String invoice(JsonObject order, String documentId) {
        for (JsonElement document : order.getAsJsonArray("invoiceDocuments")) {
            if (document.getAsJsonObject().get("id").getAsString().equals(documentId)) {
                JsonObject product = order.getAsJsonObject("product");
                return "Fattura " + documentId + " - ordine " + order.get("orderId").getAsString() + " - "
                        + product.get("rewardDescription").getAsString() + " - contributo EUR " + product.get("contributo").getAsString();
            }
        }
        return null;
    }

    /** A one-page PDF that shows the text. */
    static byte[] pdf(String text) {
        String line = text.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 12 Tf 56 780 Td (" + line + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
